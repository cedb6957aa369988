/*
 * Binds the message bar to a fragment that must be a MessageBarFragment. When the fragment is set,
 * bind registers three observable flags, send-enabled, input-enabled and bar-visible, under local
 * ids 0 to 2, and wires the send and attach buttons to the fragment's methods. Each later bind
 * reads the three flags again and applies them to the send button, the input field and the root's
 * visibility. A change to an observed flag raises bit 2 through onFieldChange, so bind runs again
 * without repeating the registration.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import databinding.MessageBarBinding;

public class FragmentMessageBarBinding extends MessageBarBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.selected_post_container, 1);
        VIEW_IDS.put(R.id.selected_post_title, 2);
        VIEW_IDS.put(R.id.remove_post_button, 3);
        VIEW_IDS.put(R.id.attach_button, 4);
        VIEW_IDS.put(R.id.message_input, 5);
        VIEW_IDS.put(R.id.send_button, 6);
    }

    public FragmentMessageBarBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six views mapped to ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private FragmentMessageBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields the base class tracks, matching the three
        // updateRegistration ids used in bind.
        super(bindingComponent, root, 3, (LinearLayout) bindings[1], (TextView) bindings[2], (ImageButton) bindings[3], (ImageButton) bindings[4], (EditText) bindings[5], (Button) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        // Bit 1 means "fragment changed". Only this bit triggers re-registration and rewiring of
        // the listeners.
        markChanged(1, BR.fragment);
    }

    /** The bar's send, input and bottom flags are observed: a change rebinds them. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Marks bit 2 whichever of the three flags changed, since bind re-reads all of them on
        // every pass.
        markChanged(2, 0);
        return false;
    }

    @Override
    protected void bind(long dirty) {
        // The cast throws ClassCastException for any fragment that is not a MessageBarFragment.
        // Only null is tolerated, by the check below.
        MessageBarFragment bar = (MessageBarFragment) mFragment;
        if (bar == null) {
            // With no fragment, none of the flags can be read, so the views keep their current
            // state.
            return;
        }
        if ((dirty & 1) != 0) {
            // The fragment's flag objects replace whatever was registered under ids 0 to 2.
            // Changes then reach onFieldChange under those ids.
            updateRegistration(0, bar.sendEnabled);
            updateRegistration(1, bar.inputEnabled);
            updateRegistration(2, bar.bottomVisible);
            sendButton.setOnClickListener(bar::sendMessage);
            attachButton.setOnClickListener(bar::openPostSearch);
        }
        // These three reads sit outside the bit check, so they run on every bind that gets past
        // the null test. For example, a dirty value of 2 from a flag change skips the block above
        // but still refreshes all three views.
        sendButton.setEnabled(bar.sendEnabled.get());
        messageInput.setEnabled(bar.inputEnabled.get());
        // Hides the whole bar, not just a child view, and GONE frees its space in the layout.
        getRoot().setVisibility(bar.bottomVisible.get() ? View.VISIBLE : View.GONE);
    }
}
