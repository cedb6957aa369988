package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ItemPostBinding;

public class ItemFeedBinding extends ItemPostBinding {

    public ItemFeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
