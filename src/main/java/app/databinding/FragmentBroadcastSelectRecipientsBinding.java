/*
 * Binds the recipient picker layout: two text views, a search field, a clear button and a
 * RecyclerView. The public constructor collects them by id into a six-slot array whose slot 0 is
 * the root. The private constructor casts slots 1 to 5 in the order the parent constructor
 * expects, then tags the root with this binding and schedules a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import databinding.FragmentBroadcastSelectRecipientBinding;

public class FragmentBroadcastSelectRecipientsBinding extends FragmentBroadcastSelectRecipientBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.divisions_text, 1);
        VIEW_IDS.put(R.id.recipients_text, 2);
        VIEW_IDS.put(R.id.search_input, 3);
        VIEW_IDS.put(R.id.clear_button, 4);
        VIEW_IDS.put(R.id.recycler_view, 5);
    }

    public FragmentBroadcastSelectRecipientsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private FragmentBroadcastSelectRecipientsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow VIEW_IDS; if an id sits in a slot meant for another widget type, the
        // cast here throws ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (EditText) bindings[3], (ImageButton) bindings[4], (RecyclerView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
