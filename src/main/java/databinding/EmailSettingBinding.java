/*
 * Exposes the email-setting screen's views as typed fields. These are an email input with its
 * clear button, a message container, info and error rows that each have their own text, and a
 * verification row with a PIN entry view and a resend button. Each row's LinearLayout is kept next
 * to its inner TextView. A caller can therefore change a whole row's visibility and set its text
 * separately. Inflate builds fragment_email_setting and returns the populated binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.settings.PINView;

public abstract class EmailSettingBinding extends SimpleViewDataBinding {
    public final EditText emailInput;
    public final ImageButton clearButton;
    public final LinearLayout messageLayout;
    /**
     * infoLayout and errorLayout are separate containers, so one can be shown and the other
     * hidden.
     */
    public final LinearLayout infoLayout;
    public final TextView infoText;
    public final LinearLayout errorLayout;
    public final TextView errorText;
    public final LinearLayout verifyLayout;
    /**
     * A custom view class from the settings package, typed as such so callers can use its own
     * methods without casting.
     */
    public final PINView pinView;
    public final Button resendButton;

    protected EmailSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText emailInput, ImageButton clearButton, LinearLayout messageLayout, LinearLayout infoLayout, TextView infoText, LinearLayout errorLayout, TextView errorText, LinearLayout verifyLayout, PINView pinView, Button resendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailInput = emailInput;
        this.clearButton = clearButton;
        this.messageLayout = messageLayout;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.verifyLayout = verifyLayout;
        this.pinView = pinView;
        this.resendButton = resendButton;
    }

    /**
     * The cast requires the runtime's binding for fragment_email_setting to extend this class.
     */
    public static EmailSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (EmailSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_email_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
