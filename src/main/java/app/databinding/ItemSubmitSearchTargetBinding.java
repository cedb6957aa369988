/*
 * Binds a search result row holding a checkbox and an included item_user layout, passing both to
 * the TypeAheadResultBinding base. INCLUDES tells mapBindings that the root at slot 0 contains
 * that include and that its binding belongs in slot 2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class ItemSubmitSearchTargetBinding extends TypeAheadResultBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        INCLUDES.setIncludes(0, new String[]{"item_user"}, new int[]{2}, new int[]{R.layout.item_user});
        VIEW_IDS.put(R.id.check_box, 1);
    }

    public ItemSubmitSearchTargetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private ItemSubmitSearchTargetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the binding of the included layout rather than a view, hence the cast to
        // MentionItemBinding.
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (MentionItemBinding) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setIncludes(userRow);
        setRootTag(root);
        invalidateAll();
    }
}
