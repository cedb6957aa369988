/*
 * Looks up a title, a values text and a selector image in a profile edit row and hands them to the
 * ChoiceItemBinding base, whose constructor takes them in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class ItemProfileEditNextBinding extends ChoiceItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.values, 2);
        VIEW_IDS.put(R.id.selector, 3);
    }

    public ItemProfileEditNextBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 must stay one more than the highest index in VIEW_IDS, since slot 0 holds
        // the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private ItemProfileEditNextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
