/*
 * Ties a bold section header row to SectionHeaderBinding, finding its title text by id and passing
 * it to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class ItemProfileCommunityNavDrawerBoldBinding extends SectionHeaderBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title_text, 1);
    }

    public ItemProfileCommunityNavDrawerBoldBinding(DataBindingComponent bindingComponent, View root) {
        // Two entries: slot 0, whose view's tag is cleared, and the title text in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ItemProfileCommunityNavDrawerBoldBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A non-TextView under title_text fails this cast.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
