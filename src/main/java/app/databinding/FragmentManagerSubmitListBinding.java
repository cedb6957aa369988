/*
 * Binds the manager submit list screen. The constructor finds the header, search input, clear
 * button, focus target, selected label, selected scroll view and container, and the list by id,
 * then hands them to the superclass in that order. The class declares no variables or bind step,
 * so the views are only located, never updated here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentManagerSubmitListBinding extends ManagerSubmitListBinding {
    /**
     * Slots 1 to 8 follow the order of the superclass constructor's view parameters.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.header_view, 1);
        VIEW_IDS.put(R.id.search_input, 2);
        VIEW_IDS.put(R.id.clear_button, 3);
        VIEW_IDS.put(R.id.focus_target, 4);
        VIEW_IDS.put(R.id.selected_label, 5);
        VIEW_IDS.put(R.id.selected_scroll_view, 6);
        VIEW_IDS.put(R.id.selected_container, 7);
        VIEW_IDS.put(R.id.list, 8);
    }

    public FragmentManagerSubmitListBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }

    private FragmentManagerSubmitListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The header and clear button are cast only to View, so any view type in the layout fits
        // those parameters.
        super(bindingComponent, root, 0, (View) bindings[1], (EditText) bindings[2], (View) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (ScrollView) bindings[6], (LinearLayout) bindings[7], (RecyclerView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests a first bind even though this class adds no binding logic of its own.
        invalidateAll();
    }
}
