/*
 * Holds a manager checkbox and the binding of an included item_user row as public fields. INCLUDES
 * maps the include inside the root to slot 2 and VIEW_IDS maps the checkbox to slot 1, giving
 * three slots in all.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class ItemSubmitTargetAllUserBinding extends SimpleViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final CheckBox managerCheckbox;
    public final MentionItemBinding userRow;

    static {
        INCLUDES.setIncludes(0, new String[]{"item_user"}, new int[]{2}, new int[]{R.layout.item_user});
        VIEW_IDS.put(R.id.manager_checkbox, 1);
    }

    public ItemSubmitTargetAllUserBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private ItemSubmitTargetAllUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        managerCheckbox = (CheckBox) bindings[1];
        userRow = (MentionItemBinding) bindings[2];
        ((View) bindings[0]).setTag(null);
        // Runs after userRow is assigned from slot 2, so the included binding passed on is the one
        // mapBindings created.
        setIncludes(userRow);
        setRootTag(root);
        invalidateAll();
    }
}
