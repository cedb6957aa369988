/*
 * View binding for the sign-in screen: a back button, a logo, a banner, two text inputs, a submit
 * button and two text links. The static inflate creates login_sign_in, and the constructor looks
 * up each view by id on that root. One included section is wrapped in its own data binding so that
 * its title and accent color can be set.
 */
package app.databinding;

import android.widget.TextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextInput;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;

public final class LoginSignInBinding extends SimpleViewBinding {
    public final IconButton loginSignInBack;
    public final LogoView loginSignInLogo;
    public final TextView loginSignInBanner;
    public final TextInput loginSignInEmailOrUsername;
    public final TextInput loginSignInPassword;
    public final PrimaryButton loginSignInSubmit;
    public final TextView loginSignInForgotPassword;
    public final TextView loginSignInSignUp;
    public final LoginTitleHelperBinding loginSignInCustomCommunity;

    private LoginSignInBinding(View root) {
        super(root);
        loginSignInBack = find(R.id.login_sign_in_back);
        loginSignInLogo = find(R.id.login_sign_in_logo);
        loginSignInBanner = find(R.id.login_sign_in_banner);
        loginSignInEmailOrUsername = find(R.id.login_sign_in_email_or_username);
        loginSignInPassword = find(R.id.login_sign_in_password);
        loginSignInSubmit = find(R.id.login_sign_in_submit);
        loginSignInForgotPassword = find(R.id.login_sign_in_forgot_password);
        loginSignInSignUp = find(R.id.login_sign_in_sign_up);
        // The included view is wrapped in a LoginTitleHelperBinding with the default component.
        // Callers therefore set its title and color through that binding rather than through the
        // raw view.
        loginSignInCustomCommunity = new LoginTitleHelperBinding(DataBindingUtil.getDefaultComponent(), find(R.id.login_sign_in_custom_community));
    }

    public static LoginSignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LoginSignInBinding(inflate(inflater, R.layout.login_sign_in, parent, attach));
    }
}
