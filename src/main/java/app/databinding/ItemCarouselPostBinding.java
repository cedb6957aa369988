/*
 * Binds a post card in a carousel: title_view and reactions_view fill slots 1 and 2, with slot 0
 * holding the root, and reach the superclass as a TextView and a SocialReactionsView.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import databinding.CarouselItemBinding;

public class ItemCarouselPostBinding extends CarouselItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title_view, 1);
        VIEW_IDS.put(R.id.reactions_view, 2);
    }

    public ItemCarouselPostBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots, one more than the highest VIEW_IDS index of 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemCarouselPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view of another type at either id makes its cast throw ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1], (SocialReactionsView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
