/*
 * Declares the invited contacts screen's binding, which exposes the contact list RecyclerView;
 * inflate builds fragment_invited_contacts through the default data binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public abstract class InvitedContactsFragmentBinding extends SimpleViewDataBinding {
    public final RecyclerView contactList;

    protected InvitedContactsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView contactList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactList = contactList;
    }

    public static InvitedContactsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are passed straight to the inflater, and the cast requires the
        // layout's binding class to extend this one.
        return (InvitedContactsFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invited_contacts, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
