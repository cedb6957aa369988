/*
 * Binds the feed layout: a header container, a RecyclerView and a loading-more indicator. The
 * public constructor maps these into slots 1 to 3 of a four-slot array. The private one forwards
 * them to the parent, clears the root's tag, attaches the binding to the root and requests a full
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import databinding.FeedFragmentBinding;

public class FragmentFeedBinding extends FeedFragmentBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.header_container, 1);
        VIEW_IDS.put(R.id.recycler_view, 2);
        VIEW_IDS.put(R.id.loading_more_view, 3);
    }

    public FragmentFeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // loading_more_view must be a ProgressBar and header_container a LinearLayout for these
        // casts to pass.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RecyclerView) bindings[2], (ProgressBar) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
