/*
 * Binds the submit list layout. The single view with id list goes to slot 1 of a two-slot array
 * and is handed to the parent as a LinearLayout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class FragmentSubmitListBinding extends SubmitListBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.list, 1);
    }

    public FragmentSubmitListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    /**
     * Slot 0 is the root. After its tag is cleared, the root is tagged with this binding and a
     * full rebind is queued.
     */
    private FragmentSubmitListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
