/*
 * Binds an invited contact row: setVariable routes the contact id to setContact, which stores the
 * value and marks dirty bit 1, and bind(dirty) writes the name and email when that bit is set. The
 * avatar and status views are found by id, while the name and detail views are looked up in the
 * root on each bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.BR;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.contacts.Contact;

public class ItemInvitedContactBinding extends ContactItemBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar_image, 1);
        VIEW_IDS.put(R.id.status_text, 2);
    }

    public ItemInvitedContactBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ItemInvitedContactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.contact == variableId) {
            setContact((Object) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setContact(Object contact) {
        mContact = contact;
        markChanged(1, BR.contact);
    }

    @Override
    protected void bind(long dirty) {
        // The contact is held as Object, so anything that isn't a Contact, null included, leaves
        // both texts as they were.
        if ((dirty & 1) != 0 && mContact instanceof Contact) {
            Contact contact = (Contact) mContact;
            ((TextView) getRoot().findViewById(R.id.user_name)).setText(contact.name);
            ((TextView) getRoot().findViewById(R.id.user_detail)).setText(contact.email);
        }
    }
}
