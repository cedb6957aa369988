/*
 * Ties a feed row layout to ItemPostBinding, finding its single PostView by id and handing it to
 * the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.customviews.PostView;

import databinding.ItemPostBinding;

public class ItemFeedBinding extends ItemPostBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.postView, 1);
    }

    public ItemFeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ItemFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The PostView comes from slot 1, which VIEW_IDS assigns to the postView id; the view in
        // slot 0 is untagged after the superclass has its field.
        super(bindingComponent, root, 0, (PostView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
