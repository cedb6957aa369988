/*
 * Holds the user directory screen's views and inflates that layout. The views are the list, the
 * index bar, the quick-scroll bar, two progress bars and the empty-state text. The constructor
 * reads them from the slots that mapBindings fills and keeps them as public final fields, and no
 * variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentUserDirectoryBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final RecyclerView recyclerView;
    public final LinearLayout indexBar;
    public final View quickScrollBar;
    public final ProgressBar loadingIndicator;
    public final ProgressBar loadingMore;
    public final TextView emptyState;

    static {
        VIEW_IDS.put(R.id.recycler_view, 1);
        VIEW_IDS.put(R.id.index_bar, 2);
        VIEW_IDS.put(R.id.quick_scroll_bar, 3);
        VIEW_IDS.put(R.id.loading_indicator, 4);
        VIEW_IDS.put(R.id.loading_more, 5);
        VIEW_IDS.put(R.id.empty_state, 6);
    }

    public FragmentUserDirectoryBinding(DataBindingComponent bindingComponent, View root) {
        // There are seven slots: the root at 0, then the six ids in VIEW_IDS order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    /**
     * The fields are assigned here rather than in a parent constructor, and each cast must match
     * the view type in the layout. Afterwards the root's tag is cleared, the root is marked with
     * this binding, and a full rebind is requested.
     */
    private FragmentUserDirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        recyclerView = (RecyclerView) bindings[1];
        indexBar = (LinearLayout) bindings[2];
        quickScrollBar = (View) bindings[3];
        loadingIndicator = (ProgressBar) bindings[4];
        loadingMore = (ProgressBar) bindings[5];
        emptyState = (TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflation goes through the data binding library with the default component. The binding
     * created for this layout must be of this class, or the cast throws ClassCastException.
     */
    public static FragmentUserDirectoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentUserDirectoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_directory, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
