/*
 * Inflates item_shared_post through the SimpleViewBinding helper and, in the private constructor,
 * looks up the header view, the PostView and the footer view once; the static inflate is the only
 * way to get an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.PostView;

/** A post another member shared: a header, the post and a footer. */
public final class ItemSharedPostBinding extends SimpleViewBinding {
    public final View shareHeader;
    public final PostView postContent;
    public final View shareFooter;

    private ItemSharedPostBinding(View root) {
        super(root);
        shareHeader = find(R.id.share_header);
        postContent = find(R.id.post_content);
        shareFooter = find(R.id.share_footer);
    }

    public static ItemSharedPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new ItemSharedPostBinding(inflate(inflater, R.layout.item_shared_post, parent, attach));
    }
}
