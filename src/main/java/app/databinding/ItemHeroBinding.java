/*
 * Ties a layout holding one CarouselView to ItemAttachmentsBinding, finding it by id and passing
 * it to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import databinding.ItemAttachmentsBinding;

public class ItemHeroBinding extends ItemAttachmentsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.carousel_view, 1);
    }

    public ItemHeroBinding(DataBindingComponent bindingComponent, View root) {
        // Two entries: slot 0, and the carousel in slot 1; the view in slot 0 has its tag cleared
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ItemHeroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CarouselView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
