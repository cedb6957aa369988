/*
 * Finds the choose-login-method screen's views by id: a back button, a logo, a banner, two primary
 * method buttons and a continue button. The sub-view at custom_community gets its own
 * LoginTitleHelperBinding. All lookups run once, in the private constructor, right after inflate
 * creates the layout.
 */
package databinding;

import android.widget.TextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import androidx.databinding.DataBindingUtil;

import app.databinding.LoginTitleHelperBinding;
import app.databinding.SimpleViewBinding;

public final class LoginChooseMethodBinding extends SimpleViewBinding {
    public final IconButton backButton;
    public final LogoView logo;
    public final TextView bannerText;
    public final PrimaryButton firstMethod;
    public final PrimaryButton secondMethod;
    public final TextButton continueButton;
    public final LoginTitleHelperBinding customCommunity;

    private LoginChooseMethodBinding(View root) {
        super(root);
        backButton = find(R.id.back_button);
        logo = find(R.id.logo);
        bannerText = find(R.id.banner_text);
        firstMethod = find(R.id.first_method);
        secondMethod = find(R.id.second_method);
        continueButton = find(R.id.continue_button);
        // The found view is passed to the LoginTitleHelperBinding constructor with the default
        // binding component. The helper's own fields are therefore set up over that sub-view
        // during this constructor.
        customCommunity = new LoginTitleHelperBinding(DataBindingUtil.getDefaultComponent(), find(R.id.custom_community));
    }

    /**
     * Inflates login_choose_method through the superclass helper, then wraps the root. The order
     * matters because find needs the inflated views.
     */
    public static LoginChooseMethodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LoginChooseMethodBinding(inflate(inflater, R.layout.login_choose_method, parent, attach));
    }
}
