/*
 * Ties the empty-feed row layout to ItemEmptyFeedBinding, passing its subtitle container, subtitle
 * text and refresh button, found by id, in slot order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

import databinding.ItemEmptyFeedBinding;

public class ItemFeedNoPostsBinding extends ItemEmptyFeedBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.subtitle_container, 1);
        VIEW_IDS.put(R.id.subtitle_text, 2);
        VIEW_IDS.put(R.id.refresh_button, 3);
    }

    public ItemFeedNoPostsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ItemFeedNoPostsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The container and button are taken as plain View, so any widget type under those ids
        // passes the cast; only slot 2 must be a TextView.
        super(bindingComponent, root, 0, (View) bindings[1], (TextView) bindings[2], (View) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
