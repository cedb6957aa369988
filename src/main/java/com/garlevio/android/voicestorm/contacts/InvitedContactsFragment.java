/*
 * Shows a list of contacts handed over in the fragment arguments, each with an invite status.
 * onCreate reads the parcelable list stored under SELECTED_CONTACTS_KEY, and onCreateView gives it
 * to a vertical RecyclerView through ContactAdapter. Each holder binds one Contact to the item
 * layout, loads its avatar, and shows an invited label in green or a not-yet-invited label in red
 * depending on the contact's checked flag.
 */
package com.garlevio.android.voicestorm.contacts;

import app.locale.AvatarLoader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.HelperFragment;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ContactItemBinding;
import app.databinding.InvitedContactsFragmentBinding;

public class InvitedContactsFragment extends HelperFragment {

    public static final String FRAGMENT_TAG = InvitedContactsFragment.class.getName() + ".FRAGMENT_TAG";
    private InvitedContactsFragmentBinding binding;
    /**
     * Replaced in onCreate by the list from the arguments.
     */
    private List selectedContacts = new ArrayList();
    /**
     * Built from FRAGMENT_TAG so it cannot clash with other argument keys; callers must store the
     * contact list under this constant.
     */
    public static final String SELECTED_CONTACTS_KEY = FRAGMENT_TAG + "SELECTED_CONATCTS";

    class ContactAdapter extends RecyclerView.Adapter {

        List contacts;

        public ContactAdapter(List contacts) {
            this.contacts = contacts;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated from the fragment's context with attachToRoot false, since RecyclerView
            // attaches rows itself.
            ContactViewHolder holder = new ContactViewHolder(
                    ContactItemBinding.inflate(LayoutInflater.from(getContext()), parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContactViewHolder contactViewHolder = (ContactViewHolder)holder;
            Contact contact = (Contact) contacts.get(position);
            // Null entries are left unbound.
            if(contact != null){
                contactViewHolder.bind(contact);
            }
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        class ContactViewHolder extends RecyclerView.ViewHolder{
            ContactItemBinding binding;
            public ContactViewHolder(ContactItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(Contact contact){
                binding.setContact(contact);
                AvatarLoader.loadAvatar(binding.avatarImage, contact.label, contact.id);
                // Here the checked flag stands for already invited, so checked contacts get the
                // green invited label.
                if(contact.checked){
                    binding.statusText.setText(R.string.invited_capital);
                    binding.statusText.setTextColor(ContextCompat.getColor(getContext(),R.color.dark_green));
                }else{
                    binding.statusText.setText(R.string.not_yet_invited);
                    binding.statusText.setTextColor(ContextCompat.getColor(getContext(),R.color.errorred));
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set before the fragment is created; the list read here
        // is the one the adapter displays.
        this.selectedContacts = this.getArguments().getParcelableArrayList(SELECTED_CONTACTS_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = InvitedContactsFragmentBinding.inflate(inflater, container, false);
        // A vertical, non-reversed layout, so contacts appear top to bottom in list order.
        binding.contactList.setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        ContactAdapter contactAdapter = new ContactAdapter(selectedContacts);
        binding.contactList.setAdapter(contactAdapter);
        return binding.getRoot();
    }
}
