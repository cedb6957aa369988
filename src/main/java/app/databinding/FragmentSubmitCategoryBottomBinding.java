/*
 * Binds the category picker bottom sheet. A list and the cancel and done buttons fill slots 1 to 3
 * and are passed to the parent in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentSubmitCategoryBottomBinding extends BottomSheetBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.list, 1);
        VIEW_IDS.put(R.id.cancel_button, 2);
        VIEW_IDS.put(R.id.done_button, 3);
    }

    public FragmentSubmitCategoryBottomBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    /**
     * The casts follow the slot numbers in VIEW_IDS, so a layout whose list is not a RecyclerView
     * fails here with ClassCastException. The root's tag is then cleared, the root is marked with
     * this binding, and a rebind is requested.
     */
    private FragmentSubmitCategoryBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (Button) bindings[2], (Button) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
