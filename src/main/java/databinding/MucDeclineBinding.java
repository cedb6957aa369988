/*
 * Binds the decline page layout: a title, a web view for the body text and a try-again button.
 * inflate passes the layout and the default binding component to the data binding library and
 * casts the result to this type. setFragment is left to a subclass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.PrimaryButton;

public abstract class MucDeclineBinding extends SimpleViewDataBinding {
    public final TextView pageTitle;
    public final CustomWebView bodyWebView;
    public final PrimaryButton tryAgainButton;
    /**
     * This class never assigns it, so it stays null unless a subclass sets it.
     */
    protected Fragment mFragment;

    protected MucDeclineBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView pageTitle, CustomWebView bodyWebView, PrimaryButton tryAgainButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageTitle = pageTitle;
        this.bodyWebView = bodyWebView;
        this.tryAgainButton = tryAgainButton;
    }

    public abstract void setFragment(Fragment fragment);

    /**
     * When root is given it supplies the layout parameters for the inflated root; the view is
     * added to root only when attachToRoot is true.
     */
    public static MucDeclineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (MucDeclineBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_muc_decline, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
