/*
 * Ties a carousel card layout to CarouselBinding: the public constructor gathers the views listed
 * in VIEW_IDS into an array, and the private one passes five text views and the carousel view to
 * the superclass by slot.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.CarouselView;

public class ItemCustomPageCarouselViewBinding extends CarouselBinding {
    /**
     * Maps each view id to an array slot; the highest slot is 6, so mapBindings is asked for 7
     * entries, and slot 0 holds the view whose tag is cleared below.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title_view, 1);
        VIEW_IDS.put(R.id.category_title_view, 2);
        VIEW_IDS.put(R.id.category_action_view, 3);
        VIEW_IDS.put(R.id.trending_title_view, 4);
        VIEW_IDS.put(R.id.trending_action_view, 5);
        VIEW_IDS.put(R.id.carousel_view, 6);
    }

    public ItemCustomPageCarouselViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private ItemCustomPageCarouselViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (CarouselView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
