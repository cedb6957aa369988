package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemNavMenuViewBinding extends SimpleViewDataBinding {

    public ItemNavMenuViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemNavMenuViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
