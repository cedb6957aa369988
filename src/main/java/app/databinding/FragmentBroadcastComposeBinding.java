/*
 * Binds the broadcast compose screen. It maps ten views into slots 1 to 10 and, once a fragment is
 * set, wires their click and check listeners to the fragment's handler methods. setFragment stores
 * the fragment and marks flag 1. bind then attaches the listeners only when the stored fragment is
 * a BroadcastComposeFragment, so other fragment types leave the views without these handlers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import databinding.BroadcastComposeBinding;

public class FragmentBroadcastComposeBinding extends BroadcastComposeBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.recipients_text, 1);
        VIEW_IDS.put(R.id.organization_label, 2);
        VIEW_IDS.put(R.id.headline_input, 3);
        VIEW_IDS.put(R.id.message_input, 4);
        VIEW_IDS.put(R.id.detail_view, 5);
        VIEW_IDS.put(R.id.attach_buttons_layout, 6);
        VIEW_IDS.put(R.id.attachment_placeholder_button, 7);
        VIEW_IDS.put(R.id.anchor_view, 8);
        VIEW_IDS.put(R.id.attachment_container, 9);
        VIEW_IDS.put(R.id.request_ack_check_box, 10);
    }

    public FragmentBroadcastComposeBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root at 0, plus the ten views listed in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private FragmentBroadcastComposeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows its slot number in VIEW_IDS. Slot 8, the anchor, is taken as a plain
        // View, so any view type fits there. Slots 1, 2 and 5 are all TextViews, so swapping their
        // ids would go unnoticed at run time.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (EditText) bindings[3], (EditText) bindings[4], (TextView) bindings[5], (LinearLayout) bindings[6], (Button) bindings[7], (View) bindings[8], (RelativeLayout) bindings[9], (CheckBox) bindings[10]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the fragment id is handled. Any other id returns false so the caller knows it was
        // not used.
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
        // Flag 1 here is the bit bind tests before wiring listeners.
        markChanged(1, BR.fragment);
    }

    /** The fragment's handlers: recipients list, sender, priority, attachments and the acknowledgement box. */
    @Override
    protected void bind(long dirty) {
        // Runs only when flag 1 is dirty. A null or non-compose fragment fails the instanceof
        // test, and in that case listeners set by an earlier bind are left in place, not cleared.
        if ((dirty & 1) != 0 && mFragment instanceof BroadcastComposeFragment) {
            BroadcastComposeFragment fragment = (BroadcastComposeFragment) mFragment;
            View root = getRoot();
            recipientsText.setOnClickListener(fragment::onClickRecipients);
            organizationLabel.setOnClickListener(fragment::onSenderClick);
            // The priority row and the two attachment buttons are not in VIEW_IDS, so they are
            // looked up on the root on every bind. The layout must contain these ids, because the
            // result is used without a null check.
            root.findViewById(R.id.priority_row).setOnClickListener(fragment::onPriorityClick);
            // The photo and post buttons share onAttachmentButtonClick, which receives the clicked
            // view as its argument.
            root.findViewById(R.id.broadcast_photo_button).setOnClickListener(fragment::onAttachmentButtonClick);
            root.findViewById(R.id.broadcast_post_button).setOnClickListener(fragment::onAttachmentButtonClick);
            attachmentPlaceholderButton.setOnClickListener(fragment::onRemoveAttachment);
            // The check box reports each change of its checked state straight to the fragment,
            // which receives the button and its new state.
            requestAckCheckBox.setOnCheckedChangeListener(fragment::onCheckChangedRequireAck);
        }
    }
}
