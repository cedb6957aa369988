package app.api;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Hands WebView fullscreen views to a listener, which may refuse them.
 */
public class FullscreenChromeClient extends WebChromeClient {

    private View customView;
    private FullscreenListener listener;

    public interface FullscreenListener {
        boolean shouldShowCustomView(View view);
        void onExitFullScreen(View customView);
    }

    public void setListener(FullscreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // Only FrameLayout views are tracked. Any other view gets no stored reference and no
        // listener call.
        if (!(view instanceof FrameLayout)) return;

        // keep the view so onHideCustomView() can hand it back to the listener
        this.customView = view;

        // the listener may refuse the custom view, in which case it is dismissed right away
        if (listener != null) {
            if (!listener.shouldShowCustomView(view)) {
                this.customView = null;
                callback.onCustomViewHidden();
                return;
            }
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // The field is cleared after use, so onExitFullScreen fires at most once for each stored
        // view.
        if (this.customView == null) return;
        if (this.listener != null) {
            listener.onExitFullScreen(this.customView);
        }
        customView = null;
    }
}
