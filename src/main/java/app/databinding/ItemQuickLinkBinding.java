/*
 * Finds the image and title of a quick link row and gives them to the QuickLinkItemBinding base;
 * the root's tag is then cleared, the binding stored on the root and a first full bind requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.QuickLinkItemBinding;

public class ItemQuickLinkBinding extends QuickLinkItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.image_view, 1);
        VIEW_IDS.put(R.id.title, 2);
    }

    public ItemQuickLinkBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 1 holds the image view and slot 2 the title, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemQuickLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
