/*
 * Binds the invite screen's link layout and link text, and wires its invite-contacts and
 * share-link buttons to the fragment set through the fragment variable. Those two buttons are
 * found by id when bind runs, not through VIEW_IDS.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.contacts.InviteActivity;

public class ActivityInviteBinding extends InviteFragmentBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.invite_link_layout, 1);
        VIEW_IDS.put(R.id.invite_link_text, 2);
    }

    public ActivityInviteBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ActivityInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            // Any Fragment is accepted here, but only an InviteActivity.InviteFragment gets button
            // handlers when bind runs.
            setFragment((Fragment) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        markChanged(1, BR.fragment);
    }

    /** The fragment's handlers: invite contacts, and share the invite link. */
    @Override
    protected void bind(long dirty) {
        // With a null fragment or a fragment of another kind, this bind sets no listeners.
        if ((dirty & 1) != 0 && mFragment instanceof InviteActivity.InviteFragment) {
            InviteActivity.InviteFragment fragment = (InviteActivity.InviteFragment) mFragment;
            // Both button ids must exist in the layout: findViewById returns null for a missing
            // id, and setting a listener on null throws. Each listener calls the fragment captured
            // during this bind.
            getRoot().findViewById(R.id.invite_contacts_button).setOnClickListener(v -> fragment.openInviteContacts());
            getRoot().findViewById(R.id.share_link_button).setOnClickListener(v -> fragment.shareInviteLink());
        }
    }
}
