/*
 * Looks up the recovery-sent screen's resend and back buttons by id, once, over the inflated
 * login_recover_sent root, and keeps them in final fields.
 */
package databinding;

import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import app.databinding.SimpleViewBinding;

public final class LoginRecoverSentBinding extends SimpleViewBinding {
    public final PrimaryButton resendButton;
    public final IconButton backButton;

    private LoginRecoverSentBinding(View root) {
        super(root);
        resendButton = find(R.id.resend_button);
        backButton = find(R.id.back_button);
    }

    /**
     * Inflates the layout, then wraps its root.
     */
    public static LoginRecoverSentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LoginRecoverSentBinding(inflate(inflater, R.layout.login_recover_sent, parent, attach));
    }
}
