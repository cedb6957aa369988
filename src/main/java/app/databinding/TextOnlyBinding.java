package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextOnlyBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView description;

    protected TextOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.description = description;
    }
}
