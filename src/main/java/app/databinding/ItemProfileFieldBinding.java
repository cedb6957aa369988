/*
 * Holds a profile field row's name and value text views as public fields for callers to fill. A
 * row is built either by the data binding framework calling the public constructor or by the
 * static inflate, which inflates item_profile_field with the default component.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class ItemProfileFieldBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final TextView fieldName;
    public final TextView fieldValue;

    static {
        VIEW_IDS.put(R.id.field_name, 1);
        VIEW_IDS.put(R.id.field_value, 2);
    }

    public ItemProfileFieldBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemProfileFieldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        fieldName = (TextView) bindings[1];
        // Both fields are final and set once here from the slots VIEW_IDS assigned.
        fieldValue = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemProfileFieldBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast holds only while item_profile_field is the layout mapped to this binding class.
        return (ItemProfileFieldBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_field, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
