/*
 * Binds the custom page's card list, whose root is itself the container passed to the superclass
 * as a LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class ItemCustomPageCardsBinding extends ModuleContainerBinding {

    public ItemCustomPageCardsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemCustomPageCardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root layout must be a LinearLayout, or this cast throws ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
