package databinding;

import android.view.View;

/** A comment row of a post's discussion. */
public abstract class DiscussionCommentItemBinding extends CommentItemBinding {
    protected DiscussionCommentItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
