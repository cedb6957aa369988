/*
 * Concrete binding for the bookmark fragment. It maps the bookmark list and the empty view into
 * slots 1 and 2 and hands them to the BookmarkBinding constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import databinding.BookmarkBinding;

public class FragmentBookmarkBinding extends BookmarkBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.bookmark_list, 1);
        VIEW_IDS.put(R.id.empty_view, 2);
    }

    public FragmentBookmarkBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, plus the two views in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentBookmarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow VIEW_IDS: slot 1 must be a RecyclerView and slot 2 a TextView, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
