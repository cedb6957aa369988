/*
 * Ties a language selection row to LanguageItemBinding, passing its name text and checkbox, found
 * by id, to the superclass in slot order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class ItemLanguageSelectionBinding extends LanguageItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.language_name, 1);
        VIEW_IDS.put(R.id.checkbox, 2);
    }

    public ItemLanguageSelectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemLanguageSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be a TextView and slot 2 a CheckBox; swapping the two ids in VIEW_IDS would
        // make these casts throw ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1], (CheckBox) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
