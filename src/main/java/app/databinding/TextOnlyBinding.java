/*
 * Holds a title and a description text view for subclasses, passing the binding component, root
 * and local field count to SimpleViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class TextOnlyBinding extends SimpleViewDataBinding {
    public final TextView title;
    public final TextView description;

    protected TextOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.description = description;
    }
}
