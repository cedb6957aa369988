package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ItemEmptyFeedBinding;

public class ItemFeedNoPostsBinding extends ItemEmptyFeedBinding {

    public ItemFeedNoPostsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemFeedNoPostsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
