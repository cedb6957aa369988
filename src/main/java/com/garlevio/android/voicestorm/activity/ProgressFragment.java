/*
 * A base fragment that inflates a shared layout and switches it between a loading, a message and a
 * content state. The layout holds a progress spinner or an image, a message line, a content
 * container, an extra-view container, a footer and a swipe-to-refresh wrapper. Subclasses supply
 * content through setContentLayout or setContentView and call updateState to choose which parts
 * are visible. setGravity and setHeight are read only inside onCreateView, so they must be called
 * before the view is created. showImage replaces the spinner with an image scaled to the screen
 * width, and updateState then toggles that image instead of the spinner.
 */
package com.garlevio.android.voicestorm.activity;

import app.locale.ViewUtils;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;

import java.lang.ref.WeakReference;

public abstract class ProgressFragment extends HelperFragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;

    ProgressBar progressBar;
    TextView messageView;
    ImageView image;
    ViewGroup contentContainer;
    ViewGroup extraViewContainer;
    ViewGroup footerContainer;

    protected SwipeRefreshLayout swipeRefresh;
    WeakReference weakRef;

    /**
     * -1 means no gravity was requested; onCreateView applies a value only when it is 0 or more.
     */
    int gravity = -1;
    /**
     * The default of 1 leaves the layout's own height in place. Any value below 1, such as
     * MATCH_PARENT (-1), WRAP_CONTENT (-2) or 0, replaces the content container's height, and
     * positive pixel sizes are never applied.
     */
    int height = 1;

    private void setContainerVisibility(int visibility) {
        if (visibility != contentContainer.getVisibility()) {
            contentContainer.setVisibility(visibility);
        }
    }

    /**
     * Once showImage has given the image a drawable, the image acts as the progress indicator;
     * otherwise the spinner does.
     */
    private View getActiveView() {
        return image.getDrawable() != null
                ? image
                : progressBar;
    }

    private void setActiveVisibility(int visibility) {
        View activeView = getActiveView();
        // Visibility is written only when it differs from the current value.
        if (visibility != activeView.getVisibility()) {
            activeView.setVisibility(visibility);
            if (weakRef != null && weakRef.get() != null) {
                android.support.v4.media.a_2.a(weakRef.get());
                throw null;
            }
        }
    }

    protected void addExtraView(View child) {
        extraViewContainer.addView(child);
    }

    protected View getRootView() {
        return rootView;
    }

    protected View findInRoot(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Inflating against contentContainer without attaching gives the resource's root layout params
     * for that container. Removing the old children first keeps exactly one content view.
     */
    protected void setContentLayout(int resourceId) {
        contentContainer.removeAllViews();
        contentContainer.addView(LayoutInflater.from(getContext()).inflate(resourceId, contentContainer, false));
    }

    protected void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.progress_fragment, container, false);

        progressBar = rootView.findViewById(R.id.progress);
        messageView = rootView.findViewById(R.id.message);
        contentContainer = rootView.findViewById(R.id.container);
        extraViewContainer = rootView.findViewById(R.id.extra);
        footerContainer = rootView.findViewById(R.id.footer_linear_container);
        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        // Set the color scheme of the swipe refresh colors (they rotate through these).
        swipeRefresh.setColorSchemeColors(VoiceStormApp.instance.getAccentColor());
        swipeRefresh.setOnRefreshListener(this);
        // Both casts require the content and footer containers to be direct children of a
        // FrameLayout in progress_fragment, and both receive the same gravity.
        if (gravity >= 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            params.gravity = gravity;
            FrameLayout.LayoutParams footerParams = (FrameLayout.LayoutParams) footerContainer.getLayoutParams();
            footerParams.gravity = gravity;
        }
        if (height < 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            params.height = height;
        }

        // image is assigned last, so showImage and anything that calls getActiveView must run
        // after onCreateView.
        image = rootView.findViewById(R.id.image);
        return rootView;
    }

    // Subclasses override this to handle pull-to-refresh.
    @Override
    public void onRefresh() {

    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void showImage(int resId) {
        image.setImageResource(resId);
        // A resId of 0 or less counts as no image, so the image is hidden and the spinner shown.
        boolean hasImage = resId > 0;
        image.setVisibility(hasImage
                ? View.VISIBLE
                : View.GONE);
        progressBar.setVisibility(hasImage
                ? View.GONE
                : View.VISIBLE);
        if (hasImage) {
            // Scale the image to the screen width
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if (drawable != null) {
                // A uniform scale is taken from the display width over the drawable's intrinsic
                // width. For example, a 1080 px screen and a 540 px drawable give 2.0 on both
                // axes, which keeps the aspect ratio.
                float scalex = (float) ViewUtils.getDisplayMetrics(getContext()).widthPixels / drawable.getIntrinsicWidth();
                Matrix matrix = new Matrix();
                matrix.setScale(scalex, scalex);
                image.setImageMatrix(matrix);
            }
        }
    }

    protected void updateState(String message, boolean progress) {
        if (messageView == null ||
                image == null ||
                progressBar == null ||
                contentContainer == null ||
                swipeRefresh == null) {
            // If this is called before onCreateView, it does nothing and is not retried, so
            // callers must call it again once the view exists.
            return; // We'll have to wait
        }

        boolean noMessage = true;
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            noMessage = false;
        } else {
            messageView.setText(null);
            messageView.setVisibility(View.GONE);
        }

        // There are three outcomes. With progress true, the indicator shows and the content is
        // hidden, plus any message. With progress false and a message, only the message shows.
        // With progress false and a null or empty message, only the content shows.
        setActiveVisibility(progress
                ? View.VISIBLE
                : View.GONE);

        int visibility = View.GONE;
        if (!progress && noMessage) {
            visibility = View.VISIBLE;
        }
        setContainerVisibility(visibility);

        // The pull-to-refresh spinner is stopped only when loading ends; with progress true it is
        // left as it is.
        if (!progress) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
