/*
 * Looks up the registration-complete screen's back and register buttons by id, once, over the
 * inflated login_complete_registration root, and keeps them in final fields.
 */
package databinding;

import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import app.databinding.SimpleViewBinding;

public final class LoginCompleteRegistrationBinding extends SimpleViewBinding {
    public final IconButton backButton;
    public final PrimaryButton registerButton;

    private LoginCompleteRegistrationBinding(View root) {
        super(root);
        backButton = find(R.id.back_button);
        registerButton = find(R.id.register_button);
    }

    /**
     * The only way to get an instance: inflate the layout, then wrap the root in the private
     * constructor.
     */
    public static LoginCompleteRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LoginCompleteRegistrationBinding(inflate(inflater, R.layout.login_complete_registration, parent, attach));
    }
}
