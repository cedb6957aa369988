/*
 * Binds the comment likes screen: the likes count text, the list container, and the likesCount
 * variable, which bind writes into the count text as a plain number.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;

public class ActivityDiscussionCommentLikesBinding extends CommentLikesBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.likes_count_text, 1);
        VIEW_IDS.put(R.id.likes_list_container, 2);
    }

    public ActivityDiscussionCommentLikesBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root first, then the two VIEW_IDS entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ActivityDiscussionCommentLikesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (FrameLayout) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.likesCount == variableId) {
            // The variable is unboxed into setLikeCount's long, so it must be a non-null Long.
            setLikeCount((Long) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setLikeCount(long likeCount) {
        // Flag 1 passed here is the same bit that bind tests in dirty.
        mLikeCount = likeCount;
        markChanged(1, BR.likesCount);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // String.valueOf on a long gives bare digits with no grouping, so 1500 shows as 1500.
            likesCountText.setText(String.valueOf(mLikeCount));
        }
    }
}
