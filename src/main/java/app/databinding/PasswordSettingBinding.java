/*
 * Abstract binding for a password change form: three password fields, each with a clear Button, a
 * requirements label, an error row with its text and a progress bar. It declares no variables, so
 * all state is set by callers on the public views; inflate creates it through the data-binding
 * runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class PasswordSettingBinding extends SimpleViewDataBinding {
    /**
     * Each of the three EditText fields is declared just before its clear Button, in the order
     * current, new, verify; the constructor takes them in that same order, so the two lists must
     * change together.
     */
    public final EditText currentPwdEdit;
    public final Button currentPwdClear;
    public final EditText newPwdEdit;
    public final Button newPwdClear;
    public final TextView passwordRequirements;
    public final EditText verifyPwdEdit;
    public final Button verifyPwdClear;
    public final LinearLayout errorView;
    public final TextView errorText;
    public final ProgressBar progress;

    protected PasswordSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText currentPwdEdit, Button currentPwdClear, EditText newPwdEdit, Button newPwdClear, TextView passwordRequirements, EditText verifyPwdEdit, Button verifyPwdClear, LinearLayout errorView, TextView errorText, ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentPwdEdit = currentPwdEdit;
        this.currentPwdClear = currentPwdClear;
        this.newPwdEdit = newPwdEdit;
        this.newPwdClear = newPwdClear;
        this.passwordRequirements = passwordRequirements;
        this.verifyPwdEdit = verifyPwdEdit;
        this.verifyPwdClear = verifyPwdClear;
        this.errorView = errorView;
        this.errorText = errorText;
        this.progress = progress;
    }

    /**
     * Inflates fragment_password_setting with the default component; root and attachToRoot pass
     * straight through, so the view is attached at inflation only when attachToRoot is true.
     */
    public static PasswordSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (PasswordSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_password_setting, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
