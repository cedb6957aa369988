/*
 * Binds a top-post row to a post object. The root and four child views are collected by id. Either
 * setVariable or bind stores the post and flags bit 1 through markChanged, and the later bind pass
 * copies the post's title into the title view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dsapi.v1.type.DsApiPost;
import databinding.TopPostBinding;

public class ItemTopPostBinding extends TopPostBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.post_thumbnail, 1);
        VIEW_IDS.put(R.id.post_title, 2);
        VIEW_IDS.put(R.id.post_shares_count, 3);
        VIEW_IDS.put(R.id.post_share_button, 4);
    }

    public ItemTopPostBinding(DataBindingComponent bindingComponent, View root) {
        // Array size 5 is one more than the highest slot in VIEW_IDS, because slot 0 holds the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ItemTopPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (PostImageThumbnail) bindings[1], (TextView) bindings[2], (com.garlevio.dscore.ui.components.DsTextView) bindings[3], (Button) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, so the caller can tell that this binding does not take that
        // variable.
        if (BR.post == variableId) {
            bind((DsApiPost) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void bind(DsApiPost post) {
        mPost = post;
        markChanged(1, BR.post);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // A null post clears the title text instead of throwing.
            postTitle.setText(mPost != null ? mPost.title : null);
        }
    }
}
