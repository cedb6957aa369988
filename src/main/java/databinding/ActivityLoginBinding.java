/*
 * Wraps the login screen's root view and exposes its content area, its progress views and the
 * included footer. inflate builds the root from activity_login. The private constructor then looks
 * up each child by id and wraps the footer view in its own IncludeLoginFooterBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.garlevio.android.voicestorm.R;

import app.databinding.IncludeLoginFooterBinding;
import app.databinding.SimpleViewBinding;

public final class ActivityLoginBinding extends SimpleViewBinding {
    public final LinearLayout contentContainer;
    public final LinearLayout progressContainer;
    public final LottieAnimationView progressAnimation;
    public final TextView progressMessage;
    public final IncludeLoginFooterBinding includeLoginFooter;

    private ActivityLoginBinding(View root) {
        super(root);
        contentContainer = find(R.id.content_container);
        progressContainer = find(R.id.progress_container);
        progressAnimation = find(R.id.progress_animation);
        progressMessage = find(R.id.progress_message);
        // The footer is not stored as a plain view: the view found under include_login_footer goes
        // into a new IncludeLoginFooterBinding built with the default binding component.
        includeLoginFooter = new IncludeLoginFooterBinding(DataBindingUtil.getDefaultComponent(), find(R.id.include_login_footer));
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attaching, so the caller has to place the returned root itself.
        return new ActivityLoginBinding(inflate(inflater, R.layout.activity_login, null, false));
    }
}
