/*
 * Ties a discussion comment layout to DiscussionCommentItemBinding without mapBindings: the
 * superclass takes the root directly, and only the root's tag is cleared.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.DiscussionCommentItemBinding;

public class ItemInternalDiscussionCommentBinding extends DiscussionCommentItemBinding {

    public ItemInternalDiscussionCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
