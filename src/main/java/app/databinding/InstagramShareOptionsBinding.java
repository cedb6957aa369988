/*
 * Holds the views of a share-options layout. The static inflate builds the layout with no parent,
 * and the private constructor looks up each view by id once and keeps it in a final field. Callers
 * then reach the views through these fields instead of searching the tree again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;

/** The Instagram share sheet: the share text with its suggestion button and counter, and the share buttons. */
public final class InstagramShareOptionsBinding extends SimpleViewBinding {
    public final EditText shareText;
    public final DsTextView refreshButton;
    public final TwitterCharProgressView charProgress;
    public final Button feedShareButton;
    public final Button imageShareButton;
    public final Button chooserShareButton;
    public final Button cancelButton;

    /**
     * Private, so instances come only from inflate, which fixes the layout in which these ids are
     * looked up.
     */
    private InstagramShareOptionsBinding(View root) {
        super(root);
        shareText = find(R.id.share_text);
        refreshButton = find(R.id.refresh_button);
        charProgress = find(R.id.char_progress);
        feedShareButton = find(R.id.feed_share_button);
        imageShareButton = find(R.id.image_share_button);
        chooserShareButton = find(R.id.chooser_share_button);
        cancelButton = find(R.id.cancel_button);
    }

    public static InstagramShareOptionsBinding inflate(LayoutInflater inflater) {
        return new InstagramShareOptionsBinding(inflate(inflater, R.layout.instagram_share_options, null, false));
    }
}
