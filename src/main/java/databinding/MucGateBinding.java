/*
 * Binds the gate page layout: a title, a web view for the body and two buttons, one to decline and
 * one to agree. inflate hands the layout to the data binding library with the default component
 * and casts the result. The fragment setter is left to a subclass.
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

public abstract class MucGateBinding extends SimpleViewDataBinding {
    public final TextView pageTitle;
    public final CustomWebView bodyWebView;
    public final PrimaryButton declineButton;
    public final PrimaryButton agreeButton;
    protected Fragment mFragment;

    /**
     * declineButton and agreeButton are both PrimaryButton, so swapping these two arguments still
     * compiles but wires each button to the other's role.
     */
    protected MucGateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView pageTitle, CustomWebView bodyWebView, PrimaryButton declineButton, PrimaryButton agreeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageTitle = pageTitle;
        this.bodyWebView = bodyWebView;
        this.declineButton = declineButton;
        this.agreeButton = agreeButton;
    }

    public abstract void setFragment(Fragment fragment);

    /**
     * The cast holds only while the generated binding for this layout extends this class;
     * otherwise it throws ClassCastException.
     */
    public static MucGateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (MucGateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_muc_gate, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
