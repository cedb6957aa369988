/*
 * Binds a child category row: four views go to the ChildCategoryItemBinding base, and a category
 * set through setVariable or bind(DsApiCategory) is stored and marked changed. The dirty bind then
 * writes the category's name into the name text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import databinding.ChildCategoryItemBinding;

public class ItemSubCategoryBinding extends ChildCategoryItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.childdetails_button, 1);
        VIEW_IDS.put(R.id.name_text, 2);
        VIEW_IDS.put(R.id.description_view, 3);
        VIEW_IDS.put(R.id.childsubscribe_button, 4);
    }

    public ItemSubCategoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ItemSubCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (SubscriptionButton) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.category == variableId) {
            // The variable goes to the bind overload that takes a category, not to the dirty bind
            // below.
            bind((DsApiCategory) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void bind(DsApiCategory category) {
        mCategory = category;
        // Bit 1 matches the check in bind(long).
        markChanged(1, BR.category);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // A null category clears the name text instead of leaving an earlier row's name in
            // place.
            nameText.setText(mCategory != null ? mCategory.name : null);
        }
    }
}
