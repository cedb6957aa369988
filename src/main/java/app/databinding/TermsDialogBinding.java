/*
 * Holds the title text, web view and close button of the terms dialog layout and inflates that
 * layout with the default binding component. It declares no variables, so the bind step inherited
 * from SimpleViewDataBinding does nothing unless a subclass overrides bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CustomWebView;

public abstract class TermsDialogBinding extends SimpleViewDataBinding {
    public final TextView titleText;
    public final CustomWebView webView;
    public final Button closeButton;

    protected TermsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, CustomWebView webView, Button closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.webView = webView;
        this.closeButton = closeButton;
    }

    public static TermsDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the caller adds the returned root itself.
        return (TermsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.terms_dialog_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
