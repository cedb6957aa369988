/*
 * View binding for the account-recovery choice screen. It holds a primary button for email
 * recovery and a text button for phone recovery.
 */
package app.databinding;

import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;

public final class LoginSelectRecoverBinding extends SimpleViewBinding {
    public final PrimaryButton emailRecover;
    public final TextButton phoneRecover;

    private LoginSelectRecoverBinding(View root) {
        super(root);
        emailRecover = find(R.id.email_recover);
        phoneRecover = find(R.id.phone_recover);
    }

    public static LoginSelectRecoverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The inherited inflate creates the layout. The private constructor then looks up both
        // buttons on the returned root.
        return new LoginSelectRecoverBinding(inflate(inflater, R.layout.login_select_recover, parent, attach));
    }
}
