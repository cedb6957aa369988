/*
 * Gives typed fields for a web-browser login screen: a back button, a logo, a title, a multi-dot
 * loading indicator and a footer. The footer is an included layout with its own
 * IncludeLoginFooterBinding, so its views are reached through that object. The other fields are
 * views of the main layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import com.garlevio.dscore.ui.components.LogoView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.IncludeLoginFooterBinding;
import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;

public abstract class FragmentWebBrowserBinding extends SimpleViewDataBinding {
    public final ImageButton backButton;
    public final LogoView logo;
    public final TextView titleText;
    public final MultiDotLoadingView loadingIndicator;
    /**
     * A nested binding, not a View. Write footer's inner fields, not a direct child of this
     * layout.
     */
    public final IncludeLoginFooterBinding footer;

    protected FragmentWebBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton backButton, LogoView logo, TextView titleText, MultiDotLoadingView loadingIndicator, IncludeLoginFooterBinding footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.logo = logo;
        this.titleText = titleText;
        this.loadingIndicator = loadingIndicator;
        this.footer = footer;
    }

    /**
     * Inflates fragment_ds_web_browser. The nested footer binding is built as part of the same
     * inflation.
     */
    public static FragmentWebBrowserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentWebBrowserBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ds_web_browser, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
