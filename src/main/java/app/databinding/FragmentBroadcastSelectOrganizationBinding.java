/*
 * Concrete binding for the organization picker layout, with no variables. Its public constructor
 * maps the header and option list ids into slots 1 and 2 of a three-slot array. The private
 * constructor hands those views to the parent, clears the root's tag, attaches this binding to the
 * root and marks everything for rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;

public class FragmentBroadcastSelectOrganizationBinding extends FragmentBroadcastOrganizationBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.header_view, 1);
        VIEW_IDS.put(R.id.option_list, 2);
    }

    public FragmentBroadcastSelectOrganizationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FragmentBroadcastSelectOrganizationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (ListView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // The root's old tag is cleared just before, so after this call the root carries this
        // binding.
        setRootTag(root);
        invalidateAll();
    }
}
