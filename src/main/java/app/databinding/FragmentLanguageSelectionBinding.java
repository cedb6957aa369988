/*
 * Binds the content language selection layout around a single RecyclerView. The public constructor
 * maps its id into slot 1 of a two-slot array. The private one forwards it to the parent, clears
 * the root's tag, stores this binding on the root and marks everything for rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentLanguageSelectionBinding extends ContentLanguageBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.recycler_view, 1);
    }

    public FragmentLanguageSelectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentLanguageSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast throws if recycler_view is not a RecyclerView.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
