/*
 * Lets the user pick contacts from the device address book or type email addresses, then sends
 * invitations for them. After the READ_CONTACTS permission is granted, ContactsTaskFragment loads
 * contacts in the background and onGetMobileContacts fills allContacts. Text typed in the
 * RichUserEditorView is matched against names and emails, the matches are bolded, and the results
 * are shown through ContactListAdapter. Row checks, select-all and deleted mentions all keep
 * selectedContacts and the editor's mentions in step, and each change refreshes the options menu.
 * The invite action splits the selection by domain, sends the allowed addresses through
 * ContactsTaskFragment and reports both counts in a dialog.
 */
package com.garlevio.android.voicestorm.contacts;

import app.locale.ViewUtils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.api.BundleBuilder;
import app.api.ContentCache;

import core.AppConfig;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ChooseContactsFragment
        extends HelperFragment
        implements MentionsEditText.MentionWatcher,
        ContactListAdapter.SelectionListener,
        TextWatcher {
    public static final String TAG = ChooseContactsFragment.class.getName() + ".FRAGMENT_TAG";
    private RecyclerView contactsList;
    private ContactListAdapter contactsAdapter;
    /**
     * Set when permission is granted while the fragment is not resumed; onResume then loads the
     * contacts and clears the flag.
     */
    private boolean resumePending;
    private TextView emptyStateText;
    private CheckedTextView selectAllCheckbox;
    private RichUserEditorView userEditor;
    /**
     * Every contact loaded from the device, in load order. Filtering marks entries through
     * matchesFilter and never removes them.
     */
    private List allContacts = new ArrayList();
    /**
     * Contacts chosen so far. contains, remove and containsAll go through Contact.equals, which
     * compares emails ignoring case.
     */
    private List selectedContacts = new ArrayList();
    private ImageView searchIcon;
    private TextView noResultsTitle;
    private TextView noResultsMessage;
    /**
     * Filled by the invite action and read again when the invite succeeds, to size the dialog's
     * title and message.
     */
    private List inDomainContacts;
    private List outOfDomainContacts;
    private LinearLayout listContainer;
    /**
     * Read by onPrepareOptionsMenu. It is cleared while an invitation runs and restored when the
     * confirmation dialog appears.
     */
    private boolean inviteMenuVisible = true;
    private LinearLayout noResultsLayout;
    private DialogFragment progressDialog;

    /**
     * Replaces this fragment in its container with InvitedContactsFragment and passes the current
     * selection as a parcelable list. The cast holds because selectedContacts is created as an
     * ArrayList.
     */
    private void showInvitedContacts(DialogInterface dialogInterface, int i) {
        Bundle args = new BundleBuilder()
                .putParcelableList(InvitedContactsFragment.SELECTED_CONTACTS_KEY, (ArrayList) selectedContacts)
                .getBundle();
        Fragment frag = new InvitedContactsFragment();
        frag.setArguments(args);
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .replace(getId(), frag, InvitedContactsFragment.FRAGMENT_TAG)
                    .commit();
        }
        dialogInterface.dismiss();
    }

    /**
     * The dialog's positive action dismisses the dialog and finishes the hosting activity, which
     * leaves the invite screen.
     */
    private void closeScreen(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Keeps the checkbox state and its label together, so a checked box reads as deselect-all.
     */
    private void updateSelectAll(boolean checked) {
        selectAllCheckbox.setChecked(checked);
        selectAllCheckbox.setText(checked ? R.string.deselect_all : R.string.select_all);
    }

    /**
     * Ends an invite round. It restores the invite menu item, dismisses any progress dialog and
     * shows a non-cancelable dialog. The title is pluralized by the invited count and the message
     * by the count left out; for 3 invited and 1 left out, the quantities are 3 and 1.
     */
    private void showInviteConfirmation(List inDomainContacts, List outOfDomainContacts) {
            inviteMenuVisible = true;
            if (progressDialog != null) progressDialog.dismissAllowingStateLoss();
            new ThemedDialogBuilder(getContext())
                    .setTitle(
                            getResources().getQuantityString(
                                    R.plurals.invited,
                                    inDomainContacts.size(),
                                    inDomainContacts.size()
                            )
                    )
                    .setMessage(
                            getResources().getQuantityString(
                                    R.plurals.invited_sub,
                                    outOfDomainContacts.size(),
                                    outOfDomainContacts.size()
                            )
                    )
                    .setPositiveButton(R.string.close, (dialog, which) -> closeScreen(dialog, which))
                    .setNegativeButton(R.string.continue_inviting, (dialog, which) -> showInvitedContacts(dialog, which))
                    .setCancelable(false)
                    .create()
                    .show();
    }

    /**
     * Results arrive in onGetMobileContacts, which is referenced by name through createCallback.
     */
    private void loadMobileContacts() {
        ContactsTaskFragment.getOrCreate(getFragmentManager()).loadMobileContacts(getActivity(), this.createCallback("onGetMobileContacts"));
    }

    /**
     * Chooses what the list shows for a query. With no text it shows the cached list from
     * ContentCache; otherwise it shows the loaded contacts whose matchesFilter is set after
     * updateMatches. When nothing matches, a query that is a valid email becomes a tap target that
     * adds it as a contact, and any other query shows a no-results message.
     */
    private void filterContacts(String filter) {
        List contacts = new ArrayList<>();
        if (TextUtils.isEmpty(filter)) {
            contacts = ContentCache.getTrendingPosts();
        }
        else {
            updateMatches(filter);
            for (Contact contact : (List<Contact>) allContacts) if (contact.matchesFilter) contacts.add(contact);
        }
        if (contacts != null && !contacts.isEmpty()) showContacts(contacts, filter);
        else if (!TextUtils.isEmpty(filter)) {
            if (ViewUtils.isValidEmail(filter)) {
                noResultsLayout.setVisibility(View.VISIBLE);
                noResultsTitle.setText(R.string.no_connections_found);
                noResultsMessage.setVisibility(View.GONE);
                contactsList.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
                // A tap adds the typed address as a contact and restores the full list. The
                // non-empty filter text forces showContacts to rebuild the adapter.
                noResultsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addTypedContact();
                        showContacts(allContacts, filter);
                    }
                });
            }
            else {
                noResultsLayout.setVisibility(View.GONE);
                noResultsMessage.setText(getString(R.string.no_results_for_s, filter));
                noResultsMessage.setVisibility(View.VISIBLE);
                contactsList.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends only when there is at least one address; onInviteContacts later receives the response
     * together with this same list.
     */
    @CallbackKeep
    private void inviteContactsConfirmed(List<String> inDomainContacts) {
        if (inDomainContacts != null && !inDomainContacts.isEmpty()) {
            ContactsTaskFragment.getOrCreate(getFragmentManager()).inviteContacts(inDomainContacts, this.createCallback("onInviteContacts"));
        }
    }

    /**
     * On success, the dialog counts come from the lists built by the invite action, not from
     * emails.
     */
    @CallbackKeep
    private void onInviteContacts(DsApiResponse<DsApiSuccess> response, List<String> emails) {
        if (DsApiUtilities.isSuccess(response)) {
            showInviteConfirmation(inDomainContacts, outOfDomainContacts);
        }
        else {
            // shows the error; after a usage-compliance screen the same invitations are sent again
            handleApiErrors(true, getResources().getString(R.string.error_could_not_invite_contacts), this.createCallback("inviteContactsConfirmed").withArgs(emails), response.error);
        }
    }

    /**
     * Takes the editor's current token and strips newlines and surrounding spaces, so a token
     * ending in Enter's newline loses it before the check. The token is selected as a new Contact
     * only if it is a valid email.
     */
    private void addTypedContact() {
        String typedEmailAddress = userEditor.getCurrentTokenString().replace("\n", "").trim();
        if (ViewUtils.isValidEmail(typedEmailAddress)) {
            Contact typedContact = new Contact(typedEmailAddress);
            noResultsLayout.setVisibility(View.GONE);
            onContactChecked(typedContact, true);
        }
    }

    /**
     * Loads at once when READ_CONTACTS is already granted. Otherwise it asks for the permission
     * with request code 52, which onRequestPermissionsResult checks before acting.
     */
    private void requestContactsPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            loadMobileContacts();
        }
        else {
            requestPermissions(new String[]{ Manifest.permission.READ_CONTACTS }, 52);
        }
    }

    /**
     * Removes every span, so repeated filtering never stacks bold styles left from earlier
     * queries.
     */
    private static void clearSpans(SpannableString spannable) {
        Object spans[] = spannable.getSpans(0, spannable.length(), Object.class);
        if (null != spans) {
            for (Object span : spans) spannable.removeSpan(span);
        }
    }

    /**
     * Wraps each scanned entry in a Contact, with the photo URI keyed by its email stored as the
     * contact's label. Each one is appended to allContacts, and the list is then stored in
     * ContentCache. filterContacts(null) then shows the unfiltered view.
     */
    private void onContactsLoaded(ContactQueries.ContactScanResult contactScanResult) {
        if (null != contactScanResult) {
            for (ContactQueries.ContactInfo ci : (List<ContactQueries.ContactInfo>) contactScanResult.contacts) {
                String photoUri = (String) contactScanResult.photoUris.get(ci.email);
                Contact contact = new Contact(ci, photoUri);
                allContacts.add(contact);
            }
            ContentCache.setBroadcastInfos(allContacts);
        }
        filterContacts(null);
    }

    private void updateMatches(String query) {
        // dots are escaped so they match literally; the query must start at a word boundary
        String filterQuery = query.replace(".", "\\.");
        Pattern pattern = null;
        if (!TextUtils.isEmpty(filterQuery)) {
            try {
                pattern = Pattern.compile("\\b" + filterQuery, Pattern.CASE_INSENSITIVE);
            }
            catch (PatternSyntaxException e) {
                Log.d("filterQuery", "PatternSyntaxException: " + e.getMessage());
                return;
            }
        }
        // With a null pattern every contact matches, because highlightMatches counts a missing
        // pattern as a match.
        for (Contact c : ((List<Contact>)allContacts)) c.matchesFilter = contactMatches(c, pattern);
    }

    /**
     * Clears old spans, then bolds each match. It returns true when there is at least one match or
     * when pattern is null, and false for a null string. With pattern \bjo and the text "joe jo",
     * both "jo" runs are bolded.
     */
    private static boolean highlightMatches(SpannableString spannableString, Pattern pattern) {
        boolean matches = false;
            if (null != spannableString) {
                clearSpans(spannableString);
                if (null != pattern) {
                    Matcher matcher = pattern.matcher(spannableString);
                    while (matcher.find()) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        matches = true;
                    }
                }
                else matches = true;
            }
        return matches;
    }

    /**
     * A contact matches when any space-separated part of its name, or its email, matches. Name
     * parts are tested on fresh SpannableStrings, so their bolding does not reach contact.name,
     * while the email's bold spans stay on contact.email. The email is tested even after a name
     * match, so its highlighting is refreshed on every query.
     */
    private static boolean contactMatches(Contact contact, Pattern pattern) {
        boolean isMatchingName = false;
        if (contact.name != null && !contact.name.toString().trim().isEmpty()) {
            String[] nameParts = (contact.name.toString().split(" "));
            for (String part : nameParts) {
                if (part != null && !TextUtils.isEmpty(part)) {
                    SpannableString spannableString = new SpannableString(part);
                    isMatchingName = highlightMatches(spannableString, pattern);
                    if (isMatchingName) break;
                }
            }
        }
        boolean foundEmail = highlightMatches(contact.email, pattern);
        return foundEmail || isMatchingName;
    }

    /**
     * Rebuilds the adapter only when none exists yet or when a filter is given. An empty filter
     * with an existing adapter leaves the list untouched. An empty input falls back to the cached
     * list, and the list views are shown only if something remains.
     */
    private void showContacts(List contacts, String filter) {
        if (contacts.isEmpty()) contacts = ContentCache.getTrendingPosts();
        if (contactsAdapter == null || !TextUtils.isEmpty(filter)) {
            contactsAdapter = new ContactListAdapter(contacts, this);
            boolean hasContacts = contacts != null && contacts.size() != 0;
            contactsList.setVisibility(hasContacts ? View.VISIBLE : View.GONE);
            listContainer.setVisibility(hasContacts ? View.VISIBLE : View.GONE);
            contactsList.setAdapter(contactsAdapter);
            noResultsMessage.setVisibility(View.GONE);
            noResultsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the text after the first '@' with each configured whitelist entry, exactly and with
     * case. A domain "Corp.example" fails against "corp.example". Without an '@', indexOf returns
     * -1, so the whole string is compared.
     */
    private static boolean isWhitelistedDomain(String emailAddress) {
        String domain = emailAddress.substring(emailAddress.indexOf("@") + 1);
        for (String whitelistedDomain : AppConfig.getInstance().getSettings().whiteListDomains) {
            if (domain.contentEquals(whitelistedDomain)) return true;
        }
        return false;
    }

    /**
     * Runs for each query token from the editor: it hides the empty-state text and filters by the
     * trimmed keywords. Results appear through filterContacts, and the returned list is always
     * empty.
     */
    private List onQueryToken(QueryToken queryToken) {
        emptyStateText.setVisibility(View.GONE);
        filterContacts(queryToken.getKeywords().trim());
        return Collections.emptyList();
    }

    /**
     * Flips the checkbox first and then asks the adapter to apply the new state to every row.
     * Nothing happens until an adapter exists.
     */
    private void onSelectAllClicked(View view) {
        if (contactsAdapter != null) {
            updateSelectAll(!selectAllCheckbox.isChecked());
            contactsAdapter.selectAll(selectAllCheckbox.isChecked());
        }
    }

    @Override
    public void Z0(Mentionable mention, String text, int start, int end) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    /**
     * Clearing the editor rebuilds the full list; "reset" is passed only so that showContacts sees
     * a non-empty filter. A newline from Enter submits the typed text as a contact.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.toString().isEmpty()) showContacts(allContacts, "reset");
        if (charSequence.toString().contains("\n")) addTypedContact();
    }

    /**
     * Checking an already selected contact again only clears the typed token. A new selection adds
     * its mention to the editor and, if text had been typed, rebuilds the list from allContacts
     * with that text as the filter. Unchecking removes both the selection and its mention.
     * Afterwards the select-all box shows whether every loaded contact is selected, and the menu
     * is invalidated so that onPrepareOptionsMenu re-evaluates the invite item.
     */
    @Override
    public void onContactChecked(Contact contact, boolean isChecked) {
        if (isChecked) {
            if (selectedContacts.contains(contact)) userEditor.clearCurrentToken();
            else {
                String formerToken = userEditor.getCurrentTokenString().trim();
                userEditor.addContactMention(contact);
                selectedContacts.add(contact);
                if (!formerToken.isEmpty()) {
                    showContacts(allContacts, formerToken);
                }
            }
        }
        else {
            if (selectedContacts.contains(contact)) {
                selectedContacts.remove(contact);
                userEditor.removeContactMention(contact);
            }
        }
        updateSelectAll(selectedContacts.containsAll(allContacts));
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    /**
     * Bulk form of onContactChecked. When deselecting, it clears the whole editor if nothing stays
     * selected; otherwise it removes only the listed mentions.
     */
    @Override
    public void onAllChecked(List list, boolean isChecked) {
        if (isChecked) {
            for (Contact contact : ((List<Contact>)list)) {
                userEditor.addContactMention(contact);
                selectedContacts.add(contact);
            }
        } else {
            selectedContacts.removeAll(list);
            if (selectedContacts.isEmpty()) {
                userEditor.setText(null);
            } else {
                userEditor.removeContacts(list);
            }
        }
        updateSelectAll(selectedContacts.containsAll(allContacts));
        getActivity().invalidateOptionsMenu();
    }
    @Override public void y0(Mentionable mention, String text, int start, int end) { }

    @Override public void onStart() { super.onStart(); }

    @Override
    public void onMentionDeleted(Mentionable mention, String text, int start, int end) {
        // Mentions in this editor are RichUserEditorView.UserMention, and their user id is
        // compared with Contact.id.
        RichUserEditorView.UserMention um = (RichUserEditorView.UserMention)mention;
        long id = um.getUserId();
        // contacts the adapter could not deselect are dropped from the selection here
        boolean notHandled = contactsAdapter != null ? !contactsAdapter.deselectContactById(id) : true;
        if (notHandled) {
            for (int i = 0; i < selectedContacts.size(); i++) {
                if (((Contact)selectedContacts.get(i)).id == id) selectedContacts.remove(i);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu and onPrepareOptionsMenu run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.invite_contacts_confirm, menu);
        getHelperActivity().refreshMenuTint();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns null when the layout or its RecyclerView is missing. Otherwise it sets up the list's
     * spacing decoration and layout manager, and routes the editor's query tokens, mention events
     * and text changes back into this fragment. The contacts request comes last, after every view
     * field is assigned, because the load callbacks touch those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_contacts, container, false);
        if (null == layout) return null;
        contactsList = (RecyclerView)layout.findViewById(R.id.listView);
        if (null == contactsList) return null;
        listContainer = (LinearLayout)layout.findViewById(R.id.listContainer);
        noResultsLayout = layout.findViewById(R.id.noResultsLayout);
        noResultsTitle = layout.findViewById(R.id.noResultsTitle);
        noResultsMessage = layout.findViewById(R.id.noResultsMessage);
        searchIcon = layout.findViewById(R.id.contact_search_icon);
        searchIcon.setColorFilter(VoiceStormApp.instance.getAccentColor());
        int spacing = ViewUtils.dpToPx(getActivity(), 1.0F);
        int color = ContextCompat.getColor(getContext(), R.color.soft_gray_fa);
        contactsList.addItemDecoration(new ContactListAdapter.ItemSpacingDecoration(spacing, color));
        contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        userEditor = (RichUserEditorView)layout.findViewById(R.id.user_editor);
        userEditor.setQueryTokenReceiver(x -> onQueryToken(x));
        userEditor.addMentionWatcher(this);
        userEditor.addTextChangedListener(this);
        userEditor.setHint(R.string.search_email_placeholder);
        selectAllCheckbox = (CheckedTextView)layout.findViewById(R.id.select_all_checkbox);
        selectAllCheckbox.setTextColor(VoiceStormApp.instance.getAccentColor());
        selectAllCheckbox.setOnClickListener(x -> onSelectAllClicked(x));
        emptyStateText =(TextView)layout.findViewById(R.id.settings_empty_state_text);
        requestContactsPermission();
        return layout;
    }

    /**
     * Load callback: a missing or empty contact list shows the empty-state text; otherwise the
     * contacts are added and displayed.
     */
    @CallbackKeep
    public void onGetMobileContacts(ContactQueries.ContactScanResult contactScanResult) {
        List contactInfos = contactScanResult.contacts;
        if (contactInfos != null && !contactInfos.isEmpty()) {
            emptyStateText.setVisibility(View.GONE);
            onContactsLoaded(contactScanResult);
        }
        else {
            emptyStateText.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

    /**
     * The invite action first shows a retained progress dialog. Each selected contact then goes
     * in-domain, when registration is Public or its domain is whitelisted, or out-of-domain, and
     * its checked flag is set to match. If any address is in-domain the invite request runs and
     * the dialog follows its response; with none, the confirmation appears at once. For example,
     * three picks with two on a whitelisted domain, under non-Public registration, invite two and
     * report one left out.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.contact_invite_confirm) {
            if (contactsAdapter != null) {
                inviteMenuVisible = false;
                progressDialog = GenericDialogFragment.showRetainedProgress(getHelperActivity(), null, true);
                if (!ViewUtils.isEmpty(selectedContacts)) {
                    inDomainContacts = new ArrayList<>();
                    outOfDomainContacts = new ArrayList<>();
                    DsApiEnums.RegistrationPrivacyTypeEnum registrationPrivacyType = AppConfig.getInstance().getSettings().getRegistrationPrivacyType();
                    for (Contact contact : ((List<Contact>)selectedContacts)) {
                        if ( registrationPrivacyType == DsApiEnums.RegistrationPrivacyTypeEnum.Public ||
                             isWhitelistedDomain(contact.email.toString())) {
                            inDomainContacts.add(contact.email.toString());
                            contact.checked = true;
                        }
                        else {
                            outOfDomainContacts.add(contact.email.toString());
                            contact.checked = false;
                        }
                    }
                    if (!ViewUtils.isEmpty(inDomainContacts)) {
                        inviteContactsConfirmed(inDomainContacts);
                    }
                    else {
                        showInviteConfirmation(inDomainContacts, outOfDomainContacts);
                    }
                }
                else {
                    item.setEnabled(false);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grays the invite icon and disables the item when nothing is selected. mutate() keeps the
     * tint off the shared drawable. Visibility follows inviteMenuVisible.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.contact_invite_confirm);
        Drawable icon = ContextCompat.getDrawable(getContext(),R.drawable.ic_action_invite);
        if (selectedContacts == null || selectedContacts.size() == 0) {
            icon.mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.soft_gray_bf), PorterDuff.Mode.SRC_ATOP);
        }
        item.setEnabled(selectedContacts != null && selectedContacts.size() > 0);
        item.setIcon(icon);
        item.setVisible(inviteMenuVisible);
        getHelperActivity().refreshMenuTint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code used in requestContactsPermission is handled.
        if (requestCode != 52) return;
        // an interrupted permission request delivers no results
        if (grantResults.length == 0) return;
        int grantResult = grantResults[0];
        // 0 equals PackageManager.PERMISSION_GRANTED. If the fragment is not resumed yet, loading
        // waits for onResume.
        if (grantResult == 0) {
            if (isResumed()) loadMobileContacts();
            else resumePending = true;
        }
        else if (grantResult == PackageManager.PERMISSION_DENIED) {
            emptyStateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Performs a contacts load deferred by onRequestPermissionsResult, then clears the flag so the
     * load runs once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            loadMobileContacts();
            resumePending = false;
        }
    }
}
