/*
 * Binds the feed subscriptions screen. The constructor finds the message button, category list and
 * empty view by id and passes them to the superclass. A single boolean variable then decides
 * whether the message button is shown. setVariable sends the messageEnabled id to
 * setMessagesEnabled, which stores the value and raises dirty bit 1, and bind reads that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import databinding.ManageFeedSubscriptionBinding;

public class FragmentManageFeedSubscriptionsBinding extends ManageFeedSubscriptionBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so
     * numbering starts at 1.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.message_button, 1);
        VIEW_IDS.put(R.id.category_list, 2);
        VIEW_IDS.put(R.id.empty_view, 3);
    }

    public FragmentManageFeedSubscriptionsBinding(DataBindingComponent bindingComponent, View root) {
        // The array has four slots: the root plus the three mapped views. The casts in the private
        // constructor rely on exactly these indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentManageFeedSubscriptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1], (RecyclerView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first bind applies the current flag even if the setter
        // was never called.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.messageEnabled == variableId) {
            // The cast unboxes the value, so a null Boolean throws NullPointerException here.
            setMessagesEnabled((Boolean) variable);
        } else {
            // Any other id returns false, so the caller knows this layout has no such variable.
            return false;
        }
        return true;
    }

    @Override
    public void setMessagesEnabled(boolean messagesEnabled) {
        mMessagesEnabled = messagesEnabled;
        markChanged(1, BR.messageEnabled);
    }

    @Override
    protected void bind(long dirty) {
        if ((dirty & 1) != 0) {
            // False uses GONE rather than INVISIBLE, so the hidden button takes no space in the
            // layout.
            messageButton.setVisibility(mMessagesEnabled ? View.VISIBLE : View.GONE);
        }
    }
}
