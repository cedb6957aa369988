/*
 * Finds the account-recovery screen's views by id: title and description texts, an email input, a
 * submit button and a back button. The lookups run once, in the private constructor, after inflate
 * has built login_recover.
 */
package databinding;

import android.widget.TextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import app.databinding.SimpleViewBinding;

public final class LoginRecoverBinding extends SimpleViewBinding {
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextInput emailInput;
    public final PrimaryButton submitButton;
    public final IconButton backButton;

    private LoginRecoverBinding(View root) {
        super(root);
        titleText = find(R.id.title_text);
        descriptionText = find(R.id.description_text);
        emailInput = find(R.id.email_input);
        submitButton = find(R.id.submit_button);
        backButton = find(R.id.back_button);
    }

    /**
     * Inflates first and wraps second, so find sees a complete hierarchy.
     */
    public static LoginRecoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LoginRecoverBinding(inflate(inflater, R.layout.login_recover, parent, attach));
    }
}
