/*
 * Standalone binding for the reporting manager search layout, holding the search input and results
 * list as public final fields. It extends SimpleViewDataBinding directly and assigns these fields
 * itself instead of through a shared parent. The public constructor maps ids into a three-slot
 * array. The private one reads slots 1 and 2, clears the root's tag, registers the binding on the
 * root and invalidates everything; inflate builds the layout through the default component.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentBroadcastSelectReportingManagerBinding extends SimpleViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final EditText searchInput;
    public final RecyclerView resultsList;

    static {
        VIEW_IDS.put(R.id.search_input, 1);
        VIEW_IDS.put(R.id.results_list, 2);
    }

    public FragmentBroadcastSelectReportingManagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentBroadcastSelectReportingManagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot numbers come from VIEW_IDS: search_input is 1 and results_list is 2.
        searchInput = (EditText) bindings[1];
        resultsList = (RecyclerView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentBroadcastSelectReportingManagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast holds only if the binding created for this layout id is this class.
        return (FragmentBroadcastSelectReportingManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_reporting_manager, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
