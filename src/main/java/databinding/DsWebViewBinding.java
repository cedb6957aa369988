/*
 * Wraps an in-app web page's views in typed fields: a back button, an address text, an icon, a
 * horizontal progress bar, the WebView and a content-loading spinner. There is no inflate method,
 * only bind. A caller inflates fragment_ds_web by other means and passes the root view in, and
 * from then on the fields give direct access to each child.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class DsWebViewBinding extends SimpleViewDataBinding {
    public final ImageButton backButton;
    public final TextView addressBar;
    public final ImageView secureIcon;
    public final ProgressBar progressBarHorizontal;
    public final WebView webView;
    /**
     * ContentLoadingProgressBar applies a minimum delay before showing and a minimum time once
     * shown, unlike the plain progressBarHorizontal.
     */
    public final ContentLoadingProgressBar loadingView;

    protected DsWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton backButton, TextView addressBar, ImageView secureIcon, ProgressBar progressBarHorizontal, WebView webView, ContentLoadingProgressBar loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.addressBar = addressBar;
        this.secureIcon = secureIcon;
        this.progressBarHorizontal = progressBarHorizontal;
        this.webView = webView;
        this.loadingView = loadingView;
    }

    /**
     * The view must be the root of a fragment_ds_web layout so the runtime can map it to this
     * binding type. The cast then narrows the returned ViewDataBinding.
     */
    public static DsWebViewBinding bind(View view) {
        return (DsWebViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_ds_web);
    }
}
