/*
 * Binds a checkbox row for choosing a category: setCategory and setCallback store their value and
 * mark bits 1 and 2, and bind uses them to label and enable the checkbox and to report its checked
 * changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;

public class ItemSubmitCategoryListBinding extends CategoryItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.check_box, 1);
    }

    public ItemSubmitCategoryListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ItemSubmitCategoryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.category == variableId) {
            setCategory((DsApiCategory) variable);
        } else if (BR.eventHandler == variableId) {
            setCallback((Object) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setCategory(DsApiCategory category) {
        mCategory = category;
        markChanged(1, BR.category);
    }

    @Override
    public void setCallback(Object callback) {
        mCallback = callback;
        markChanged(2, BR.eventHandler);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            checkBox.setText(mCategory != null ? mCategory.name : null);
            // Enabled only for a non-null category that is neither hidden nor unselectable; for
            // example a visible category with isUserSelectable false stays disabled.
            checkBox.setEnabled(mCategory != null && !mCategory.isHidden && mCategory.isUserSelectable);
        }
        // Mask 3 covers both bits, so a change to only the callback (bit 2) reinstalls the
        // listener without touching the text.
        if ((dirty & 3) != 0) {
            checkBox.setOnCheckedChangeListener((view, checked) -> {
                // The listener reads the fields when it fires, so it uses whatever category and
                // callback are current then; with no fragment or no category a check change is
                // ignored.
                if (mCallback instanceof SubmitCategoriesFragment && mCategory != null) {
                    ((SubmitCategoriesFragment) mCallback).setCategorySelected(mCategory.id, checked);
                }
            });
        }
    }
}
