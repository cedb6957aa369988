/*
 * Looks up the avatar, community name, QR code image and share button of the community_code_share
 * layout. inflate is given no parent and no attaching, and the private constructor finds each view
 * by id, so the caller must place the root itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.SimpleViewBinding;
import com.garlevio.android.voicestorm.R;

public final class CommunityCodeShareBinding extends SimpleViewBinding {
    public final ImageView avatar;
    public final TextView communityName;
    public final ImageView communityQrCode;
    public final Button shareButton;

    private CommunityCodeShareBinding(View root) {
        super(root);
        avatar = find(R.id.avatar);
        communityName = find(R.id.community_name);
        communityQrCode = find(R.id.community_qr_code);
        shareButton = find(R.id.share_button);
    }

    public static CommunityCodeShareBinding inflate(LayoutInflater inflater) {
        return new CommunityCodeShareBinding(inflate(inflater, R.layout.community_code_share, null, false));
    }
}
