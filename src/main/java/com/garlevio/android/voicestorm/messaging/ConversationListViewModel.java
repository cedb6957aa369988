/*
 * Holds the conversation-list state for a screen: ordered ID lists for active and archived
 * conversations, each cached for ten minutes, plus next-page cursors and a set of request IDs
 * still in flight. Load, search and mutation calls go out to the MessagingRelay singleton under
 * fixed request IDs. Results come back through onSuccess, onError and onConversationUpdate, which
 * update the ID lists and then tell the screen through ConversationListCallbacks. The relay
 * listener and event-bus registration are made in the constructor and undone in onCleared. Static
 * helpers build participant-name text into a SpannableBuilder.
 */
package com.garlevio.android.voicestorm.messaging;

import com.garlevio.android.voicestorm.R;
import cache.ExpiringValue;

import app.locale.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;

import app.api.SpannableBuilder;

import config.SessionManager2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationListViewModel extends ViewModel implements ConversationEventBus.UpdateListener, MessagingRelay.Callback {
    private ConversationListCallbacks callbacks;
    private final MessagingRelay repository;

    /**
     * Request IDs sent but not yet answered. Each kind of request always uses the same ID, so at
     * most one of each kind is in flight; success, error and update handlers remove the ID again.
     */
    private Set<Integer> pendingRequestIds = new HashSet<>();
    /**
     * Conversation IDs in display order. Full summaries are looked up from the relay when the list
     * is delivered.
     */
    private ExpiringValue<List<String>> activeConversations;
    private ExpiringValue<List<String>> archivedConversations;
    /**
     * Page number for the next loadMoreActive call, taken from the extra of the last page
     * response; -1 stops paging.
     */
    private int nextActivePage;
    private int nextArchivedPage;
    /**
     * The query of the newest search; results arriving for any other query are dropped in
     * onSuccess.
     */
    private String searchQuery;

    public ConversationListViewModel() {
        this.repository = MessagingRelay.getInstance();
        repository.addListener(this);
        repository.getEventBus().register(this);
        this.activeConversations = new ExpiringValue<>();
        // 1000 * 60 * 10 = 600000 ms, so a cached list is served for ten minutes before it is
        // fetched again.
        activeConversations.setExpiryMillis(1000 * 60 * 10);
        this.archivedConversations = new ExpiringValue<>();
        archivedConversations.setExpiryMillis(1000 * 60 * 10);
    }

    public void setCallbacks(ConversationListCallbacks callbacks) {
        this.callbacks = callbacks;
        // A null listener is replaced by a no-op implementation, so every callbacks.xxx call in
        // this class can skip null checks.
        if (this.callbacks == null) {
            this.callbacks = new EmptyConversationListCallbacks();
        }
    }

    /**
     * Returns the index in the active list of the conversation named in the intent extras, or null
     * when the open flag is absent or the ID is not in the list.
     */
    Integer findOpenConversationIndex(@NonNull Intent intent) {
        if (intent.getBooleanExtra("com.garlevio.android.voicestorm.OpenConversation", false)) {
            String conversationId = intent.getStringExtra("com.garlevio.android.voicestorm.ConversationId");
            // Extras are cleared so the same intent cannot select the conversation a second time,
            // for example when the screen is recreated.
            intent.replaceExtras((Bundle) null);
            for (int i = 0; i < activeConversations.get().size(); i++) {
                if (ViewUtils.areEqual(activeConversations.get().get(i), conversationId)) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Maps IDs to summaries through the relay, keeping the order of the ID list.
     */
    private List<DsApiConversationSummary> resolveConversations(@NonNull List<String> ids) {
        List<DsApiConversationSummary> conversations = new ArrayList<>();
        for (String s : ids) {
            conversations.add(repository.getConversationSummary(s));
        }

        return conversations;
    }

    private static void addConversationId(@NonNull List<String> ids, @NonNull DsApiConversationSummary conversation) {
        ids.add(conversation.conversationId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        repository.getEventBus().unregister(this);
        repository.removeListener(this);
    }

    /**
     * Returns to a fresh state: both caches are stale, paging restarts at page 0, and pending IDs
     * are forgotten so new loads are not blocked by requests whose answers no longer matter.
     */
    public void reset() {
        this.archivedConversations.setStale(true);
        this.activeConversations.setStale(true);
        this.searchQuery = null;
        this.nextArchivedPage = 0;
        this.nextActivePage = 0;
        this.pendingRequestIds.clear();
        repository.clearState();
    }

    public boolean isArchived(@NonNull String conversationId) {
        // Null-safe: before the first archived load it returns false.
        return this.archivedConversations.get() != null && this.archivedConversations.get().contains(conversationId);
    }

    public void loadArchivedConversations() {
        // A list that has not expired is delivered straight from the cache. Otherwise the first
        // page (page 0, 15 items) is requested unless the same request is already pending.
        if (!archivedConversations.isExpired()) {
            callbacks.onArchivedLoaded(resolveConversations(archivedConversations.get()));
        } else if (!pendingRequestIds.contains(354144151)) {
            pendingRequestIds.add(354144151);
            repository.requestPage(354144151, true, 0, 15);
        }
    }

    public void loadActiveConversations() {
        if (!activeConversations.isExpired()) {
            callbacks.onActiveLoaded(resolveConversations(activeConversations.get()));
        } else if (!pendingRequestIds.contains(342343)) {
            pendingRequestIds.add(342343);
            repository.requestPage(342343, false, 0, 15);
        }
    }

    /**
     * Returns false only when no further page exists. It returns true even if a page request was
     * already pending and nothing new was sent.
     */
    public boolean loadMoreArchived() {
        // -1 means there is no further page
        if (nextArchivedPage == -1) {
            return false;
        } else if (!pendingRequestIds.contains(98678595)) {
            pendingRequestIds.add(98678595);
            // Later pages are requested 10 at a time, while the first load asks for 15.
            repository.requestPage(98678595, true, nextArchivedPage, 10);
        }
        return true;
    }

    public boolean loadMoreActive() {
        // -1 means there is no further page
        if (nextActivePage == -1) {
            return false;
        } else if (!pendingRequestIds.contains(524455615)) {
            pendingRequestIds.add(524455615);
            repository.requestPage(524455615, false, nextActivePage, 10);
        }
        return true;
    }

    public void searchConversations(Boolean isArchived, String query) {
        // While a search is pending, a new call is ignored completely, including its query, so the
        // results of the earlier search are delivered.
        if (!pendingRequestIds.contains(42548656)) {
            this.searchQuery = query;
            pendingRequestIds.add(42548656);
            repository.requestSearch(42548656, isArchived, query);
        }
    }

    public void cancelPending() {
        repository.cancelPending();
    }

    /** The row at the position (extra) is updated once the server has it read. */
    public void markConversationAsRead(@NonNull String id, Object extra) {
        // This request ID matches no specific case in onConversationUpdate. Its update therefore
        // goes through the default branch there, which refreshes the row by conversation ID.
        repository.markRead(541653, id, extra);
    }

    /** Results of a search still under way are then dropped. */
    public void onFragmentHidden() {
        // Clearing the query makes the equality check in onSuccess fail for any search result that
        // arrives later.
        this.searchQuery = null;
    }

    public void removeConversation(@NonNull String id, Object extra) {
        repository.requestRemove(98798461, id, extra);
    }

    public void archiveConversation(@NonNull String id, Object extra) {
        // Archive and unarchive share one request ID and differ only in the boolean passed to the
        // relay. onConversationUpdate finds the direction from which list currently holds the ID.
        repository.requestArchive(732124, false, id, extra);
    }

    public void unarchiveConversation(@NonNull String id, Object extra) {
        repository.requestArchive(732124, true, id, extra);
    }

    /**
     * Applies one update to the cached ID lists and reports the UI change. The pending ID is
     * removed first, whatever the outcome.
     */
    public void onConversationUpdate(int requestId, int updateType, @NonNull DsApiConversationSummary conversation, Object extra) {
        pendingRequestIds.remove(requestId);
        boolean moved;
        switch (updateType) {
            case 6:
                // Every branch of this inner switch returns or throws, so control never falls
                // through into case 0.
                switch (requestId) {
                    default:
                        // Any other request ID lands here. If the conversation is already in the
                        // active list, only that row is refreshed.
                        int activeIndex = -1;
                        if (activeConversations.get() != null) {
                            activeIndex = activeConversations.get().indexOf(conversation.conversationId);
                        }
                        if (activeIndex >= 0) {
                            callbacks.onConversationChanged(activeIndex, conversation);
                            return;
                        }

                        int archivedIndex = -1;
                        if (archivedConversations.get() != null && activeConversations.get() != null) {
                            archivedIndex = archivedConversations.get().indexOf(conversation.conversationId);
                        }

                        // A conversation found in the archive is moved to the front of the active
                        // list at position 0.
                        if (archivedIndex >= 0) {
                            archivedConversations.get().remove(conversation.conversationId);
                            activeConversations.get().add(0, conversation.conversationId);
                            callbacks.onConversationMoved(false, 0, conversation);
                            return;
                        } else {
                            // If the conversation is in neither list, the local order cannot be
                            // updated, so both caches are marked stale and the screen is asked to
                            // reload.
                            if (archivedIndex < 0) {
                                activeConversations.setStale(true);
                                archivedConversations.setStale(true);
                                callbacks.onReloadNeeded();
                            }

                            return;
                        }

                    case 98798461:
                        if (!(extra instanceof Integer)) {
                            throw new IllegalStateException("Position is not passed back in extras");
                        }

                        // The position is the one the caller passed with removeConversation. It is
                        // checked against the ID, so if the list shifted and position 3 now holds
                        // another conversation, nothing is removed and no callback fires.
                        int position = (Integer) extra;
                        if (ViewUtils.areEqual(activeConversations.get().get(position), conversation.conversationId)) {
                            activeConversations.get().remove(position);
                            callbacks.onConversationRemoved(position, conversation);
                        }

                        return;

                    case 732124: {
                        // The row position passed with the archive request, reported back
                        // unchanged to the callback.
                        int movedPosition = (Integer) extra;
                        // Moving out of the active list appends to the archive only if the archive
                        // has been loaded; otherwise the next archive load will pick it up.
                        if (activeConversations.get().contains(conversation.conversationId)) {
                            activeConversations.get().remove(conversation.conversationId);
                            if (archivedConversations.get() != null) {
                                archivedConversations.get().add(conversation.conversationId);
                            }

                            moved = true;
                        } else if (isArchived(conversation.conversationId)) {
                            archivedConversations.get().remove(conversation.conversationId);
                            // An unarchived conversation is appended to the end of the active
                            // list, unlike the default branch, which inserts at the front.
                            activeConversations.get().add(conversation.conversationId);
                            moved = false;
                        } else {
                            moved = false;
                        }

                        callbacks.onConversationMoved(moved, movedPosition, conversation);
                        return;
                    }
                }
            case 0:
                int inserted = 0;
                // The insert position comes from extra when it is an Integer; otherwise the
                // conversation goes to the top of the list.
                if (extra instanceof Integer) {
                    inserted = (Integer) extra;
                }

                // Insertions can arrive before the first active load, so an empty list is created
                // to hold them.
                if (activeConversations.get() == null) {
                    activeConversations.set(new ArrayList<>());
                }

                activeConversations.get().add(inserted, conversation.conversationId);
                callbacks.onConversationInserted(inserted, conversation);
                break;

            default:
        }

    }

    /**
     * Appends one name. Inactive participants get a leading asterisk, and with restrictInactive
     * the asterisk and the name are also colored.
     */
    static SpannableBuilder appendParticipantName(@NonNull DsApiConversationParticipant participant, @NonNull Context context, @NonNull SpannableBuilder builder, boolean restrictInactive) {
        // Counts the spans pushed here (0 or 1), so the loop below pops exactly what was pushed
        // and leaves spans the caller opened alone.
        int inactiveColor = 0;
        // Inactive participants are marked with an asterisk and optionally colored
        if (!participant.isActive) {
            if (restrictInactive) {
                inactiveColor = 1;
                builder.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.subscription_button_assigned_text)));
            }

            builder.append("*");
        }

        builder.append(DsApiUtilities.getDisplayName(context, participant));

        while (inactiveColor > 0) {
            builder.popSpan();
            --inactiveColor;
        }

        return builder;
    }


    /**
     * Clears the builder, then writes at most two names followed by a count of the rest. For
     * example, [me, A, B, C, D] loses the current user, then yields "A, B, +2".
     */
    static SpannableBuilder appendParticipantNamesLimited(@NonNull Context context, @NonNull SpannableBuilder builder, @Nullable List<DsApiConversationParticipant> participants) {
        builder.clear();
        if (participants != null && !participants.isEmpty()) {
            List<DsApiConversationParticipant> displayParticipants = ViewUtils.copyList(participants);

            for (int i = 0; i < displayParticipants.size(); ++i) {
                // The current user is dropped unless they are the only participant left, so a
                // one-person list still shows a name. After a removal, i is stepped back so the
                // next item is not skipped.
                if (displayParticipants.get(i).userId == SessionManager2.getInstance().getUserId() && displayParticipants.size() > 1) {
                    displayParticipants.remove(i);
                    --i;
                } else {
                    if (i > 0) {
                        builder.append(", ");
                    }

                    // At the third visible entry the loop stops and writes the number of remaining
                    // entries (size minus the two shown) instead of more names.
                    if (i > 1) {
                        builder.append("+");
                        builder.appendNumber(displayParticipants.size() - 2);
                        break;
                    }

                    appendParticipantName(displayParticipants.get(i), context, builder, true);
                }
            }
        }

        return builder;
    }

    /**
     * Clears the builder and writes every name separated by commas. The current user is removed
     * from the passed list itself, except when they are the only participant.
     */
    static SpannableBuilder appendAllParticipantNames(@NonNull Context context, @NonNull SpannableBuilder builder, @Nullable List<DsApiConversationParticipant> participants) {
        builder.clear();
        if (participants != null && !participants.isEmpty()) {
            for (int i = 0; i < participants.size(); ++i) {
                if (participants.get(i).userId == SessionManager2.getInstance().getUserId() && participants.size() > 1) {
                    participants.remove(i);
                    --i;
                } else {
                    if (i > 0) {
                        builder.append(", ");
                    }

                    // Inactive participants here get the asterisk but no color span.
                    appendParticipantName(participants.get(i), context, builder, false);
                }
            }
        }

        return builder;
    }

    @Override
    public void onUpdateComplete(int requestId, int updateType, Object result, Object extra) {
        // Relay updates are expected to carry a conversation summary as their result.
        this.onConversationUpdate(requestId, updateType, (DsApiConversationSummary) result, extra);
    }

    @Override
    public void onError(int requestId, @Nullable DsApiResponse result, @Nullable Object extra) {
        this.pendingRequestIds.remove(requestId);
        Runnable action = null;
        switch (requestId) {
            case 98678595:
                // Retries call the same public method again, so they pass through the pending-ID
                // and paging checks like a fresh call.
                action = this::loadMoreArchived;
                break;
            case 342343:
                action = this::loadActiveConversations;
                break;
            case 354144151:
                action = this::loadArchivedConversations;
                break;
            case 524455615:
                action = this::loadMoreActive;
                break;
        }

        if (action != null) {
            this.callbacks.onRetryableError(result, action);
        }
    }

    @Override
    public void onSuccess(int requestId, List<DsApiConversationSummary> conversations, Object extra) {
        pendingRequestIds.remove(requestId);
        List<String> resolvedIds = new ArrayList<>();
        // IDs are taken in response order so the cached list matches the order of the delivered
        // summaries.
        ViewUtils.forEach(conversations, item -> addConversationId(resolvedIds, (DsApiConversationSummary) item));
        switch (requestId) {
            // The first load replaces the cached list, marks it fresh, and reads the next page
            // number from extra.
            case 342343:
                activeConversations.set(resolvedIds);
                activeConversations.setStale(false);
                nextActivePage = (Integer) extra;
                callbacks.onActiveLoaded(conversations);
                break;
            case 354144151:
                archivedConversations.set(resolvedIds);
                archivedConversations.setStale(false);
                nextArchivedPage = (Integer) extra;
                callbacks.onArchivedLoaded(conversations);
                break;
            case 42548656:
                // The extra is compared with the current query, so results for an older query, or
                // any that arrive after the fragment was hidden, are ignored.
                if (ViewUtils.areEqual(searchQuery, (String) extra)) {
                    callbacks.onSearchResults(conversations, searchQuery);
                }
                break;
            case 98678595:
                // The old size is the index where the new rows start, so the screen can report
                // only the added range.
                int oldArchivedSize = archivedConversations.get().size();
                archivedConversations.get().addAll(resolvedIds);
                nextArchivedPage = (Integer) extra;
                callbacks.onArchivedPageLoaded(conversations, oldArchivedSize);
                break;
            case 524455615:
                int oldActiveSize = activeConversations.get().size();
                activeConversations.get().addAll(resolvedIds);
                nextActivePage = (Integer) extra;
                callbacks.onActivePageLoaded(conversations, oldActiveSize);
        }

    }

    /**
     * Implemented by the screen to receive list changes. Every method is called from this view
     * model after the cached ID lists are updated.
     */
    interface ConversationListCallbacks {
        void onActiveLoaded(@Nullable List<DsApiConversationSummary> conversations);

        void onActivePageLoaded(@Nullable List<DsApiConversationSummary> conversations, int oldListSize);

        void onArchivedLoaded(@Nullable List<DsApiConversationSummary> conversations);

        void onArchivedPageLoaded(@Nullable List<DsApiConversationSummary> conversations, int oldListSize);

        void onSearchResults(@Nullable List<DsApiConversationSummary> conversations, @Nullable String searchText);

        void onConversationChanged(int position, @NonNull DsApiConversationSummary conversation);

        void onConversationInserted(int position, @NonNull DsApiConversationSummary conversation);

        void onConversationRemoved(int position, @NonNull DsApiConversationSummary conversation);

        void onConversationMoved(boolean fromActiveToArchive, int position, @NonNull DsApiConversationSummary conversation);

        void onReloadNeeded();

        void onRetryableError(@Nullable DsApiResponse result, @Nullable Runnable retryAction);
    }

    /**
     * No-op listener used when setCallbacks receives null, so results that arrive with no screen
     * attached are discarded.
     */
    static class EmptyConversationListCallbacks implements ConversationListCallbacks {
        @Override
        public void onActiveLoaded(@Nullable List<DsApiConversationSummary> conversations) {
        }

        @Override
        public void onActivePageLoaded(@Nullable List<DsApiConversationSummary> conversations, int oldListSize) {
        }

        @Override
        public void onArchivedLoaded(@Nullable List<DsApiConversationSummary> conversations) {
        }

        @Override
        public void onArchivedPageLoaded(@Nullable List<DsApiConversationSummary> conversations, int oldListSize) {
        }

        @Override
        public void onSearchResults(@Nullable List<DsApiConversationSummary> conversations, @Nullable String searchText) {
        }

        @Override
        public void onConversationChanged(int position, @NonNull DsApiConversationSummary conversation) {
        }

        @Override
        public void onConversationInserted(int position, @NonNull DsApiConversationSummary conversation) {
        }

        @Override
        public void onConversationRemoved(int position, @NonNull DsApiConversationSummary conversation) {
        }

        @Override
        public void onConversationMoved(boolean fromActiveToArchive, int position, @NonNull DsApiConversationSummary conversation) {
        }

        @Override
        public void onReloadNeeded() {
        }

        @Override
        public void onRetryableError(@Nullable DsApiResponse result, @Nullable Runnable retryAction) {
        }
    }
}
