/*
 * Inflates the image sharing template and looks up its seven views by id once, keeping them as
 * public final fields. Because the constructor is private, instances come only from inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.R;

/** The picture of a post drawn for sharing to Instagram: author, share text, image, title, description. */
public final class ImageSharingTemplateBinding extends SimpleViewBinding {
    public final View loadingSpinner;
    public final ImageView avatarImage;
    public final TextView authorName;
    public final TextView shareText;
    public final ImageView postImage;
    public final TextView title;
    public final TextView description;

    /**
     * Looks up all seven views once, right after the root is handed to the parent, so later uses
     * read the fields instead of searching again.
     */
    private ImageSharingTemplateBinding(View root) {
        super(root);
        loadingSpinner = find(R.id.loading_spinner);
        avatarImage = find(R.id.avatar_image);
        authorName = find(R.id.author_name);
        shareText = find(R.id.share_text);
        postImage = find(R.id.post_image);
        title = find(R.id.title);
        description = find(R.id.description);
    }

    /**
     * The template is inflated with a null parent and false for attaching, and the root it returns
     * goes to the private constructor.
     */
    public static ImageSharingTemplateBinding inflate(LayoutInflater inflater) {
        return new ImageSharingTemplateBinding(inflate(inflater, R.layout.image_sharing_template, null, false));
    }
}
