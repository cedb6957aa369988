/*
 * Binds a layout that tracks only its root view, so it exposes no view fields and no variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemSurveyOptionBinding extends SimpleViewDataBinding {

    public ItemSurveyOptionBinding(DataBindingComponent bindingComponent, View root) {
        // Passing size 1 with no id table makes mapBindings return only the root, in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemSurveyOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
