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
    public final IconButton Z;
    public final LogoView f0;
    public final TextView w0;
    public final PrimaryButton y0;
    public final PrimaryButton z0;
    public final TextButton x0;
    public final LoginTitleHelperBinding Y;

    private LoginChooseMethodBinding(View root) {
        super(root);
        Z = find(R.id.back_button);
        f0 = find(R.id.logo);
        w0 = find(R.id.banner_text);
        y0 = find(R.id.first_method);
        z0 = find(R.id.second_method);
        x0 = find(R.id.continue_button);
        Y = new LoginTitleHelperBinding(DataBindingUtil.getDefaultComponent(), find(R.id.custom_community));
    }

    public static LoginChooseMethodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LoginChooseMethodBinding(inflate(inflater, R.layout.login_choose_method, parent, attach));
    }
}
