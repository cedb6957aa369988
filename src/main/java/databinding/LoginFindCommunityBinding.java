/*
 * Finds the find-community login screen's views by id: a cancel button, title and description
 * texts, a domain input, a find button, a QR code button, a none-of-these button and a debug
 * label. All lookups run once, in the private constructor, over the root that inflate produces.
 * The fields are final and set before any caller sees the instance.
 */
package databinding;

import android.widget.TextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import app.databinding.SimpleViewBinding;

public final class LoginFindCommunityBinding extends SimpleViewBinding {
    public final IconButton cancel;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextInput domain;
    public final PrimaryButton findBtn;
    public final TextButton qrcodebtn;
    public final TextButton noneOfThese;
    public final TextView debugLabel;

    private LoginFindCommunityBinding(View root) {
        super(root);
        cancel = find(R.id.cancel);
        titleText = find(R.id.title_text);
        descriptionText = find(R.id.description_text);
        domain = find(R.id.domain);
        findBtn = find(R.id.find_btn);
        qrcodebtn = find(R.id.qrcodebtn);
        noneOfThese = find(R.id.none_of_these);
        // Looked up like the other views, so its id must exist in login_find_community.
        debugLabel = find(R.id.debug_label);
    }

    /**
     * Inflates login_find_community through the superclass helper, then wraps its root.
     */
    public static LoginFindCommunityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new LoginFindCommunityBinding(inflate(inflater, R.layout.login_find_community, parent, attach));
    }
}
