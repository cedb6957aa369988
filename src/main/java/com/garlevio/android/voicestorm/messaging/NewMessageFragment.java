/*
 * Recipient picker for starting a conversation. Typed queries in recipientsInput are debounced and
 * searched through the view model, the results fill a SelectionAdapter, and toggling a result adds
 * or removes its mention. Deleting a mention deselects it again. An optional manager row feeds the
 * view model's manager-included LiveData, and an observer keeps the manager's mention in step with
 * it. The embedded MessageBarFragment uses this fragment as its host: sending needs at least one
 * recipient, sendText passes the recipients to the view model and calls send, and
 * onConversationCreated or onError enable the bar again.
 */
package com.garlevio.android.voicestorm.messaging;

import app.locale.AvatarLoader;
import app.locale.ErrorMessages;
import app.locale.ViewUtils;
import app.locale.ViewUtils2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.api.EndlessScrollAdapter;
import databinding.NewMessageBinding;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.SelectionAdapter;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversation;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import core.AppConfig;
import config.SessionManager2;

import typeahead.TypeAheadSearch;

import java.util.Collections;
import java.util.List;

public class NewMessageFragment extends HelperFragment implements EndlessScrollAdapter.ScrollListener, SelectionAdapter.SelectionListener,
        NewMessageViewModel.Listener, TypeAheadSearch.Listener, MessageBarFragment.MessageBarHost, MentionsEditText.MentionWatcher, SuggestionsVisibilityManager, QueryTokenReceiver {

    public static final String NEW_MESSAGE_TAG = "com.garlevio.android.voicestorm.messaging.NewMessageFragment";
    private NewMessageBinding binding;
    private SelectionAdapter adapter;
    private NewMessageViewModel viewModel;
    private MessageBarFragment messageBar;

    /**
     * Retry action from the last error, run once in handleActivityResult and then cleared.
     */
    Runnable pendingResult;

    public static NewMessageFragment newInstance() {
        return new NewMessageFragment();
    }

    private void loadManager() {
        // A manager cached in the view model is used directly; otherwise it is loaded only when
        // the hierarchy setting is on and the user has a positive managerUserId.
        final DsApiUser manager = viewModel.getManager();
        if (manager != null) {
            bindRecipient(manager);
        } else {
            if (AppConfig.getInstance().getSettings().enableOrganizationalHierarchy) {
                long managerUserId = SessionManager2.getInstance().getUser().managerUserId;
                if (0L < managerUserId) {
                    // The result comes back by name through createCallback to onUserManager.
                    ProfileTaskFragment.Companion.getOrCreateFragment(getFragmentManager()).loadUserProfile(managerUserId, createCallback("onUserManager"));
                } else {
                    bindRecipient(null);
                }
            } else {
                bindRecipient(null);
            }
        }
    }

    @CallbackKeep
    private void onUserManager(@NonNull final DsApiResponse<DsApiUser> response) {
        // On failure the manager row is hidden.
        if (DsApiUtilities.isSuccess(response)) {
            DsApiUser manager = response.result;
            viewModel.setManager(manager);
            bindRecipient(manager);
        } else {
            bindRecipient(null);
        }
    }

    private static boolean isActive(DsApiUser user) {
        // Null, suspended and preregistered users cannot be offered as the manager recipient.
        return user != null && user.getStatus() != DsApiEnums.UserStatusEnum.Suspended
                && user.getStatus() != DsApiEnums.UserStatusEnum.Preregistered;
    }

    private void onNewConversationClick(final View sender) {
        onNewConversation();
    }

    private void onRecipientToggle(View v) {
        binding.managerRow.managerCheckbox.toggle();
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        viewModel.setManagerIncluded(isChecked);
    }

    private void updatePlaceholder(String value) {
        // The new-conversation button shows only while the query is empty.
        binding.newConversationButton.setVisibility(TextUtils.isEmpty(value) ? View.VISIBLE : View.GONE);
    }

    private void searchUsers(QueryToken token) {
        viewModel.search(token.getTokenString(), this);
    }

    private void onEnabledChanged(boolean enabled) {
        // Adds or removes the manager's mention to match the included flag, then refreshes the
        // count and send state.
        DsApiUser manager = viewModel.getManager();
        if (manager != null) {
            if (enabled) {
                binding.recipientsInput.addUser(manager);
            } else {
                binding.recipientsInput.removeUser(manager);
            }
        }
        updateCharCount();
        messageBar.updateSendState();
    }

    private void bindRecipient(DsApiUser recipient) {
        // The manager row is hidden while a post is selected, as well as for inactive users.
        if (isActive(recipient) && viewModel.getSelectedPostId() == null) {
            binding.managerRow.userRow.setName(getString(R.string.new_message_manager_row, recipient.displayName));
            binding.managerRow.userRow.setUserId(recipient.id);
            binding.managerRow.userRow.setImages(recipient.profilePictureImages);
            binding.managerRow.userRow.getRoot().setPadding(0, 0, 0, 0);
            binding.managerRow.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.managerRow.getRoot().setVisibility(View.GONE);
        }
    }

    private void updateCharCount() {
        int count = adapter.getSelectedResultList().size();
        Boolean checked = viewModel.getManagerIncluded().getValue();
        if (checked != null && checked) {
            count++;
        }
        // Remaining = max - selected results - 1 if the manager is included; with a max of 10, 3
        // selected and the manager checked, it shows 6.
        binding.remainingCount.setText(String.valueOf(viewModel.getMaxRecipients() - count));
    }

    @Override
    public void onLimitReached(SelectionAdapter adapter) {
    }

    @Override
    public boolean isDisplayingSuggestions() {
        return binding.resultsList.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onResultToggled(SelectionAdapter adapter, DsApiTypeAheadResult candidate, boolean selected) {
        // The result is prepared before it becomes a mention.
        NewMessageViewModel.prepareResult(candidate);
        if (selected) {
            binding.recipientsInput.addResult(candidate);
            displaySuggestions(true);
        } else {
            binding.recipientsInput.removeResult(candidate);
        }
        updateCharCount();
        messageBar.updateSendState();
    }

    @Override
    public void onScrolledToTop() {
    }

    @Override
    public void onPostSelected(DsApiPost post) {
        viewModel.setSelectedPostId(post != null ? post.postId : null);
    }

    @Override
    public void Z0(Mentionable mention, String text, int start, int end) {
    }

    @Override
    public void onError(DsApiResponse response, Runnable retryAction) {
        messageBar.setEnabledState(true);
        // The retry is kept for handleActivityResult, and a null retry clears any older one.
        pendingResult = retryAction;
        // A generic message is shown only when the shared API error handling did not deal with the
        // error.
        if (!handleApiErrors(true, null, null, response.error)) {
            ViewUtils2.showMessage(getHelperActivity(), ErrorMessages.getMessage(getHelperActivity(), null, response.error));
        }
    }

    @Override
    public void onTypeAheadResult(String requestId, DsApiResponse response) {
        // Results that arrive after the fragment is detached are ignored.
        if (getContext() == null) {
            return;
        }
        if (DsApiUtilities.isSuccess(response)) {
            // Responses for a query other than the current token are dropped, so a slow earlier
            // search cannot overwrite newer results.
            if (ViewUtils.areEqual(requestId, binding.recipientsInput.getCurrentTokenString())) {
                adapter.setFilterText(getString(R.string.new_message_results_header));
                adapter.setResults(viewModel.filterResults(((DsApiTypeAhead) response.result).results));
                displaySuggestions(true);
            }
        } else {
            onError(response, null);
        }
    }

    @Override
    protected boolean handleActivityResult(int requestCode, Intent data) {
        super.handleActivityResult(requestCode, data);
        if (pendingResult != null) {
            pendingResult.run();
            pendingResult = null;
        }
        return false;
    }

    @Override
    public void onMentionDeleted(Mentionable mention, String textName, int start, int end) {
        long userId = ((RichUserEditorView.UserMention) mention).getUserId();
        DsApiUser manager = viewModel.getManager();
        // Unchecking the box goes through onCheckChanged and the observer, which remove the
        // manager's mention; other mentions deselect their result by id.
        if (manager != null && userId == manager.id) {
            binding.managerRow.managerCheckbox.setChecked(false);
        } else {
            adapter.deselectById(String.valueOf(userId));
        }
    }

    @Override
    public void onConversationCreated(DsApiConversation conversation) {
        messageBar.setEnabledState(true);
        String text = binding.recipientsInput.getText().toString();
        // The last two characters of the recipients text are dropped, and the rest becomes the
        // conversation title.
        text = text.substring(0, text.length() - 2);
        ConversationMessageListActivity.launchWithoutPost(getHelperActivity(), text, conversation.conversationId, conversation.getConversationType(), null);
        getHelperActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getHelperActivity()).get(NewMessageViewModel.class);
        getHelperActivity().setTitle(R.string.new_message_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = NewMessageBinding.inflate(inflater, container, false);
        AvatarLoader.setUp(binding.headerView);
        binding.newConversationButton.setOnClickListener(this::onNewConversationClick);
        loadManager();
        binding.managerRow.getRoot().setOnClickListener(this::onRecipientToggle);
        binding.managerRow.managerCheckbox.setOnCheckedChangeListener(this::onCheckChanged);
        viewModel.getManagerIncluded().observe(this, this::onEnabledChanged);
        // After a recreation the manager restores the bar, so it is added only once.
        messageBar = (MessageBarFragment) getFragmentManager().findFragmentByTag(MessageBarFragment.MESSAGE_BAR_TAG);
        if (messageBar == null) {
            messageBar = MessageBarFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .add(R.id.mention_bar, messageBar, MessageBarFragment.MESSAGE_BAR_TAG)
                    .commit();
        }
        // The host is set before the bar's transaction runs, because the bar's canSend returns
        // false while the host is null. The host is not saved, so a restored bar gets it again.
        messageBar.setHost(this);
        // The selection is restored from the state saved in onSaveInstanceState.
        adapter = new SelectionAdapter(savedInstanceState);
        // The selection limit matches the maximum that updateCharCount subtracts from.
        adapter.setSelectionLimit(viewModel.getMaxRecipients());
        adapter.setScrollListener(this);
        adapter.setListener(this);
        binding.resultsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.resultsList.setAdapter(adapter);
        viewModel.setListener(this);
        binding.recipientsInput.setMaxLines(2);
        binding.recipientsInput.addMentionWatcher(this);
        binding.recipientsInput.setQueryTokenReceiver(this);
        binding.recipientsInput.setSuggestionsVisibilityManager(this);
        viewModel.observeQuery(this, this::updatePlaceholder);
        updateCharCount();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recipientsInput.focusInput();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back by the SelectionAdapter constructor in onCreateView.
        adapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void displaySuggestions(boolean changed) {
    }

    @Override
    public void onLoadMore() {
    }

    private Runnable pendingSearch;

    @Override
    public List onQueryReceived(QueryToken queryToken) {
        // Debounce the user search while the query is being typed
        binding.getRoot().removeCallbacks(pendingSearch);
        // Each keystroke cancels the pending search; a non-blank query is searched after 1000 ms
        // with no further typing.
        if (!TextUtils.isEmpty(queryToken.getKeywords().trim())) {
            pendingSearch = () -> searchUsers(queryToken);
            binding.getRoot().postDelayed(pendingSearch, 1000);
        }
        // The library gets no suggestions, since results are shown in this fragment's own list.
        return Collections.emptyList();
    }

    @Override
    public boolean onBeforeSelect(SelectionAdapter adapter, DsApiTypeAheadResult result) {
        // Email recipients that are not whitelisted are refused with an alert, and the selection
        // does not happen.
        if (result.getType() == DsApiEnums.SearchRequestResponseType.Email && !result.isWhitelisted) {
            GenericDialogFragment.showSimpleAlert(getHelperActivity(), getString(R.string.new_message_email_not_allowed, result.email), false);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean canSend() {
        Boolean checked = viewModel.getManagerIncluded().getValue();
        // Sending needs the manager included or at least one selected result.
        return ((checked != null && checked) || !adapter.getSelectedResultList().isEmpty());
    }

    public void onNewConversation() {
        // Opens a manager conversation with no conversation id and finishes this screen.
        ConversationMessageListActivity.launchWithoutPost(getHelperActivity(), getString(R.string.new_message_manager_title), null, DsApiEnums.ConversationTypeEnum.ManagerToMember, null);
        getHelperActivity().finish();
    }

    @Override
    public void sendText(String text) {
        // The bar stays disabled until onConversationCreated or onError enables it again.
        messageBar.setEnabledState(false);
        Boolean checked = viewModel.getManagerIncluded().getValue();
        if (checked != null && checked) {
            // The manager is added first when included, then each selected result in list order.
            viewModel.addUserRecipient(viewModel.getManager());
        }
        List<DsApiTypeAheadResult> candidates = (List<DsApiTypeAheadResult>) adapter.getSelectedResultList();
        for (DsApiTypeAheadResult candidate : candidates) {
            viewModel.addRecipient(candidate);
        }
        viewModel.send(text);
    }

    @Override
    public void y0(Mentionable mention, String text, int start, int end) {
    }
}
