/*
 * Binds a parent category row: setVariable passes the category id to bind(DsApiCategory), which
 * stores the category and marks bit 1, and the dirty pass bind(long) then writes the category
 * name. The details button, subscribe button, description and child container are found by id and
 * handed to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import databinding.CategoryItemBinding;

public class ItemParentCategoryBinding extends CategoryItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.name_text, 1);
        VIEW_IDS.put(R.id.details_button, 2);
        VIEW_IDS.put(R.id.subscribe_button, 3);
        VIEW_IDS.put(R.id.description_view, 4);
        VIEW_IDS.put(R.id.child_container, 5);
    }

    public ItemParentCategoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private ItemParentCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (ImageButton) bindings[2], (SubscriptionButton) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.category == variableId) {
            // This overload only records the category; the view is written later by bind(long), so
            // the name text doesn't change until that pass runs.
            bind((DsApiCategory) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void bind(DsApiCategory category) {
        mCategory = category;
        markChanged(1, BR.category);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // Only the name text is written here; a null category clears it.
            nameText.setText(mCategory != null ? mCategory.name : null);
        }
    }
}
