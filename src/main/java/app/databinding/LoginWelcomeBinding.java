/*
 * View binding for the welcome screen, holding only its next button.
 */
package app.databinding;

import com.garlevio.dscore.ui.components.PrimaryButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;

public final class LoginWelcomeBinding extends SimpleViewBinding {
    public final PrimaryButton nextButton;

    private LoginWelcomeBinding(View root) {
        super(root);
        nextButton = find(R.id.next_button);
    }

    public static LoginWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflates login_welcome, then looks up the next button on the resulting root.
        return new LoginWelcomeBinding(inflate(inflater, R.layout.login_welcome, parent, attach));
    }
}
