/*
 * Binds the show-card layout. The card container and the empty view are found by id into slots 1
 * and 2 and passed to the parent constructor, while slot 0 holds the root.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import databinding.ShowCardBinding;

public class FragmentShowCardBinding extends ShowCardBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.card_container, 1);
        VIEW_IDS.put(R.id.empty_view, 2);
    }

    public FragmentShowCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    /**
     * After the two views are stored, the root's plain tag is cleared, this binding is stored on
     * the root, and a full rebind is requested last.
     */
    private FragmentShowCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
