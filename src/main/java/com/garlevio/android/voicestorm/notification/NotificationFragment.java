/*
 * Shows the user's notifications in a RecyclerView inside a NavigationActivity tab, with
 * pull-to-refresh, paged loading of older items and opening of the target of a pending push
 * intent. The data binding is built lazily by initBinding, which onHidden calls. initBinding
 * registers the inner adapter as a ContentCache observer, and unbindBinding unregisters it when
 * the view is destroyed. ContentCache holds the ordered list of notification ids and resolves each
 * id to a notification, and the adapter reads both by position when binding rows. Loads go out
 * through NotificationTaskFragment tagged with request codes and come back into onListLoaded and
 * onResponse, which update the cache, the cursors and the progress state.
 */
package com.garlevio.android.voicestorm.notification;

import app.survey.SurveyRepository;

import app.locale.AvatarLoader;
import app.locale.DateFormatter;
import app.locale.ErrorMessages;
import app.locale.ViewUtils2;
import app.locale.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import app.analytics.BroadcastViewed;
import app.analytics.DiscussionViewed;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.google.android.material.tabs.TabLayout;

import app.api.BundleBuilder;
import app.api.ContentCache;
import app.api.EndlessScrollAdapter;
import app.api.SpannableBuilder;

import app.analytics.AnalyticsDispatcher;

import java.util.ArrayList;
import java.util.List;

import app.databinding.NotificationFragmentBinding;
import app.databinding.NotificationItemBinding;

public class NotificationFragment extends ProgressFragment implements SwipeRefreshLayout.OnRefreshListener, Notification.NotificationListener, TabLayout.OnTabSelectedListener {
    public static final String FRAGMENT_TAG = "com.garlevio.android.voicestorm.notification.NotificationFragment.FRAGMENT_TAG";

    /**
     * FrameLayout made in onCreateView; initBinding inflates the list layout into it, and
     * onDestroyView clears it.
     */
    private ViewGroup container;
    /**
     * Null until initBinding runs and again after unbindBinding, so each use outside the adapter
     * is guarded by viewCreated.
     */
    private NotificationFragmentBinding binding;
    /**
     * True from initBinding until onDestroyView; it makes initBinding run once per view and keeps
     * onHidden, onResume, onTabReselected and onDestroyView off a null binding.
     */
    private boolean viewCreated;
    // Counts first-page loads, so an older page asked for before the last one is dropped.
    private int listGeneration;
    /**
     * Copy of listGeneration taken when an older page is requested. Example: listGeneration is 3,
     * a load-more sets this to 3, a refresh raises listGeneration to 4, and the older page then
     * arrives with 3 != 4, so onListLoaded only hides the indicator and appends nothing.
     */
    private int moreGeneration;

    /**
     * The method name is passed as a string to createCallback in onResponse for retry, so renaming
     * it must change that string too.
     */
    @CallbackKeep
    public void fetchNotifications() {
        // Raised before the request is sent so that any older-page request still in flight is seen
        // as stale when it returns.
        listGeneration++;
        // A null cursor asks for the newest page, 15 items, tagged 713242 so that onListLoaded
        // treats the result as a full replacement.
        NotificationTaskFragment.sendNotificationAction(getContext(), null, 713242, 15);
        ContentCache.setRecentsLoaded(false);
    }

    /**
     * Like fetchNotifications, this is named by string in a createCallback call in onResponse.
     */
    @CallbackKeep
    public void fetchMoreNotifications() {
        // Cursors come from the last page stored by onListLoaded; with no stored cursors, or a
        // beforeId of zero or less, nothing is requested and the indicator stays hidden.
        DsApiCursors cursors = ContentCache.getCursorsValue();
        if (null != cursors) {
            //Show the loading-more indicator while older notifications are requested
            if (cursors.beforeId > 0) {
                binding.loadingMore.setVisibility(View.VISIBLE);
                // Records which first-page load this older page belongs to, for the staleness
                // check in onListLoaded.
                moreGeneration = listGeneration;
                //Load older notifications
                NotificationTaskFragment.sendNotificationAction(getContext(), cursors.beforeId, 7142421, 50);
            }
        }
    }

    /**
     * Runs initBinding every time, but initBinding returns at once after the first build, so the
     * list is inflated and loaded only once per view.
     */
    @Override
    protected void onHidden() {
        super.onHidden();
        initBinding();
        getHelperActivity().setTitle(getString(R.string.notification));
        if (viewCreated && null != binding.getAdapter()) {
            // Clears the unread badge count once the list exists.
            ContentCache.setUnreadCount(0);
        }
    }

    /**
     * Only an empty FrameLayout is created here; the list layout is inflated later by initBinding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.container = new FrameLayout(getHelperActivity());
        enableOptionsMenu();

        ((NavigationActivity) getHelperActivity()).addTabListener(this);

        setContentView(this.container);
        return getRootView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    /**
     * The binding is unbound before the container is dropped so the cache observer is removed
     * while the adapter still exists.
     */
    @Override
    public void onDestroyView() {
        if (viewCreated) {
            unbindBinding();
            viewCreated = false;
        }
        ((NavigationActivity) getHelperActivity()).removeTabListener(this);

        this.container = null;
        super.onDestroyView();
    }

    /**
     * Besides the first-page reload, this refreshes surveys, resets the cached unread count and
     * flags the summary for a forced refresh.
     */
    @Override
    public void onRefresh() {
        fetchNotifications();
        SurveyRepository.instance.refresh();
        ContentCache.resetUnreadCount();
        ContentCache.setForceSummaryRefresh(true);
    }

    /**
     * Reloads only after the list has been built and only when the cache reports that a refresh is
     * needed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewCreated && ContentCache.needsNotificationRefresh()) {
            onRefresh();
        }
    }

    /**
     * Reselection events for other tabs are ignored; a reselect of this fragment's tab scrolls the
     * list to the top.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (!NavigationActivity.matchesTabFragment(tab, this)) {
            return;
        }
        if (viewCreated) {
            binding.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Receives navigation requests from Notification items and from handleIntentNotification and
     * forwards them to ActivityNavigator with the host activity.
     */
    @Override
    public void onAction(ActivityNavigator.Destination destination, Bundle args) {
        ActivityNavigator.navigate(getActivity(), destination, args);
    }

    /**
     * Callers pass the loading text with true, the empty or error text with false, and null with
     * false after a non-empty load.
     */
    private void setProgressMessage(String message, boolean showProgress) {
        super.updateState(message, showProgress);
    }

    /**
     * Inner class, so it uses the fragment's binding, generations and fetch methods directly. Rows
     * are driven by the id list in ContentCache, and each row id is the notification id itself.
     */
    public class NotificationAdapter extends EndlessScrollAdapter implements ContentCache.UserNotificationObserver, EndlessScrollAdapter.ScrollListener {
        private Context context;

        public NotificationAdapter(Context context) {
            // Makes sure the cache has a notification list before the adapter starts reading it.
            ContentCache.ensureNotificationList();
            this.context = context;
            // Stable ids come from getItemId, which returns the notification id for each position.
            setHasStableIds(true);
            // Routes the end-of-list event to onLoadMore, which asks for the next older page.
            setScrollListener(this);
        }

        @Override
        public void onScrolledToTop() {
        }

        @Override
        public void onLoadMore() {
            fetchMoreNotifications();
        }

        @Override
        public void onListLoaded(List list, DsApiCursors cursors, int requestCode) {
            // A first-page result replaces the whole list. An empty result clears the rows, shows the
            // empty message and skips the pending push. A non-empty result clears progress, handles any pending
            // push and redraws every row.
            if (713242 == requestCode) {
                resetPosition();
                ContentCache.storeNotifications(list);

                if (list.size() == 0) {
                    notifyDataSetChanged();
                    setProgressMessage(getString(R.string.notifications_empty), false);
                } else {
                    setProgressMessage(null, false);
                    handleIntentNotification();
                    notifyDataSetChanged();
                }
            } else if (7142421 == requestCode) {
                // A stale older page is dropped before setCursors, so it cannot replace the
                // cursors of the newer first page.
                if (moreGeneration != listGeneration) {
                    binding.loadingMore.setVisibility(View.GONE);
                    return;
                }
                // Appends only the ids of the new page to the end of the existing list.
                ContentCache.appendNotificationIds(list);
                binding.loadingMore.setVisibility(View.GONE);
                // The inserted range starts where the old list ended. Example: 15 rows plus a
                // 50-item page gives a size of 65, so 50 rows are inserted from position 15.
                notifyItemRangeInserted(ContentCache.getNotificationIds().size() - list.size(), list.size());
            } else {
                // Any other request code leaves both the list and the cursors untouched.
                return;
            }

            // Both page kinds store their cursors here, and the next fetchMoreNotifications reads
            // beforeId from them.
            ContentCache.setCursors(cursors);
        }

        @Override
        public void onResponse(DsApiResponse response, int requestCode, Object context) {
            switch (requestCode) {
                // These three codes share logging and generic error handling; 580452 is the code
                // handleNotificationAction uses when acknowledging.
                case 580452:
                case 893565:
                case 5252714:
                    Log.i("NotificationCenter", ErrorMessages.getMessage(getContext(), "Error loading notification summary or marking all notification as read", response.error));
                    handleApiErrors(false, null, null, response.error);
                    break;
                case 713242:
                    // The retry callback names fetchNotifications. When handleApiErrors returns
                    // false, the load error text is shown in the progress area instead of the
                    // list.
                    if (!handleApiErrors(false, null, createCallback("fetchNotifications"), response.error)) {
                        setProgressMessage(getResources().getString(R.string.notification_load_error), false);
                    }
                    break;
                case 7142421: {
                    // The indicator is hidden before error handling so it never stays visible
                    // after a failed older-page load.
                    binding.loadingMore.setVisibility(View.GONE);
                    if (!handleApiErrors(false, null, createCallback("fetchMoreNotifications"), response.error)) {
                        ViewUtils2.showToast(getContext(), ErrorMessages.getMessage(getContext(), R.string.notification_load_error, response.error));
                    }
                    break;
                }
            }
        }

        /**
         * Keeps rows in step with single-notification changes reported by the cache; action codes
         * 0, 1 and 3 redraw, 4 removes and 5 reinserts.
         */
        @Override
        public void onNotification(DsApiUserNotification notification, int action, Bundle receivedData) {
            //Find the notification's current position in the list
            int currentPosition = ContentCache.indexOfNotification(notification);

            if (action == 0
                    || action == 1
                    || action == 3) {
                // A notification that is no longer in the id list (index -1) causes no row update.
                if (currentPosition > -1) {
                    notifyItemChanged(currentPosition);
                }
            } else if (action == 4) {
                // The row is removed only if the cache list gave back the removed id, so the
                // adapter and list stay in step.
                if (currentPosition > -1 && ContentCache.getNotificationIds().remove(currentPosition) != null) {
                    notifyItemRemoved(currentPosition);
                }
            } else if (action == 5) {
                // For this action receivedData must be present; a missing Position gives -1 and
                // nothing is inserted. Example: Position 2 puts the id at index 2 and moves later
                // rows down by one.
                int targetPosition = receivedData.getInt("com.garlevio.android.voicestorm.Position", -1);
                if (targetPosition > -1) {
                    //Put the notification back at its former position
                    ContentCache.getNotificationIds().add(targetPosition, ContentCache.putNotification(notification));
                    notifyItemInserted(targetPosition);
                }
            }
        }

        /**
         * Holds the Notification wrapper for the bound row and a SpannableBuilder reused for the
         * subtitle, cleared on each bind.
         */
        private class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final NotificationItemBinding binding;
            private Notification item;
            SpannableBuilder spannable = new SpannableBuilder();

            NotificationViewHolder(NotificationItemBinding b) {
                super(b.getRoot());
                binding = b;
                b.itemContainer.setOnClickListener(this);

                // The accent colour is read once per holder, so a holder that is reused keeps the
                // colour it was created with.
                int accentColor =VoiceStormApp.instance.getAccentColor();
                b.titleText.setTextColor(accentColor);
            }

            /**
             * Rows whose notification is not yet cached trigger a single-item fetch and are made
             * INVISIBLE, which keeps their space, until they are bound again with data.
             */
            void bind(Long targetId) {

                DsApiUserNotification notification = ContentCache.getNotification(targetId);
                if (null == notification) {
                    NotificationTaskFragment.fetchUserNotification(getContext(), targetId, 0);

                    // Do Nothing: Waiting For Callback
                    binding.getRoot().setVisibility(View.INVISIBLE);
                    return;
                }
                binding.getRoot().setVisibility(View.VISIBLE);

                // A fresh wrapper is made on every bind, and its navigation requests come back to
                // the fragment's onAction.
                item = Notification.create(getContext(), notification);
                item.setListener(NotificationFragment.this);

                bindSubtitle();
                bindBody();
                bindReadState();
                bindTime();
                bindTitle();
                // The sender avatar is loaded only when no award icon is shown; bindIcon's result
                // is the only bind return value used.
                if (!bindIcon()) {
                    bindSender();
                }
                bindUnread();
            }

            /**
             * When there is no title the text is cleared and the view is hidden; the click
             * listener set earlier is left in place.
             */
            private boolean bindTitle() {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    binding.titleText.setText(item.getTitle());
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.titleText.setOnClickListener(this);
                    return true;
                }
                binding.titleText.setText(null);
                binding.titleText.setVisibility(View.GONE);
                return false;
            }

            /**
             * Award-earned rows show the earned award, award-available rows show an award that is
             * not granted, and every other row shows the avatar instead.
             */
            private boolean bindIcon() {
                boolean icon;
                if (item instanceof Notification.AwardEarnedNotification) {
                    binding.awardView.setAwardEarned(item.getNotification().awardEarned);
                    icon = true;
                } else if (item instanceof Notification.AwardAvailableNotification) {
                    binding.awardView.setGranted(false);
                    icon = true;
                } else {
                    icon = false;
                }
                binding.avatar.setVisibility(icon ? View.GONE : View.VISIBLE);
                binding.awardView.setVisibility(icon ? View.VISIBLE : View.GONE);
                return icon;
            }

            private boolean bindTime() {
                // The date is formatted with the holder's context on every bind.
                binding.timeText.setText(DateFormatter.format(getContext(), item.getDate()));
                return true;
            }

            private boolean bindBody() {
                if (!TextUtils.isEmpty(item.getBody())) {
                    binding.bodyText.setVisibility(View.VISIBLE);
                    binding.bodyText.setText(item.getBody());
                    return true;
                }
                binding.bodyText.setVisibility(View.GONE);
                return false;
            }

            private boolean bindUnread() {
                // The unread dot follows the wrapper's isUnread flag on every bind, so recycled
                // rows never keep an old state.
                binding.unreadIndicator.setVisibility(item.isUnread() ? View.VISIBLE : View.GONE);
                return false;
            }

            private boolean bindReadState() {
                // Rows marked done have no background, and all other rows get a fixed background
                // colour.
                if (item.isDone()) {
                    binding.itemBackground.setBackground(null);
                } else {
                    binding.itemBackground.setBackgroundColor(Color.parseColor("#f9f9f9"));
                }

                return false;
            }

            /**
             * When the reason icon resolves, it becomes an ImageSpan over a single space, followed
             * by another space before the subtitle text; otherwise only the text is shown.
             */
            private boolean bindSubtitle() {
                spannable.clear();
                Drawable reasonIcon = ViewUtils.getDrawable(getContext(), item.getReasonIcon());
                if (null != reasonIcon) {
                    // ImageSpan draws nothing for a drawable without bounds, so the bounds are set
                    // to its intrinsic size first.
                    reasonIcon.setBounds(0, 0, reasonIcon.getIntrinsicWidth(), reasonIcon.getIntrinsicHeight());
                    spannable.startSpan(new ImageSpan(reasonIcon, ImageSpan.ALIGN_BASELINE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ").endSpan();
                    spannable.append(" ");
                }
                spannable.appendText(item.getSubtitle());
                binding.subtitleText.setText(spannable.build());

                return true;
            }

            private boolean bindSender() {
                // Senders that Notification.isInvalidUser rejects get the placeholder avatar
                // instead of a load.
                if (Notification.isInvalidUser(item.getSender())) {
                    AvatarLoader.loadPlaceholder(binding.avatar);
                } else {
                    AvatarLoader.load(binding.avatar, item.getSender());
                }
                return true;
            }

            /**
             * The wrapper's onOpen runs first. Post auto, birthday and work anniversary
             * notifications also send BroadcastViewed, which reads notification.broadcast, so
             * those types need a broadcast. Opening then waits 1000 ms.
             */
            @Override
            public void onClick(final View view) {
                item.onOpen();
                final DsApiUserNotification notification = item.getNotification();
                if ((notification.getNotificationType() == DsApiEnums.NotificationEventType.PostAutoNotification)
                    || (notification.getNotificationType() == DsApiEnums.NotificationEventType.Birthday)
                    || (notification.getNotificationType() == DsApiEnums.NotificationEventType.WorkAnniversary)) {
                    AnalyticsDispatcher.INSTANCE.dispatchEvent(new BroadcastViewed(notification.broadcast.broadcastId, NotificationViewHolder::callbackResult));
                }
                binding.getRoot().postDelayed(
                        new Runnable() {
                            public void run() {
                                // The adapter position is read only when the delayed task runs,
                                // not at the time of the click.
                                openNotification(notification);
                            }
                        }, 1000);

            }

            /**
             * Result callback for BroadcastViewed; the result is ignored.
             */
            private static Void callbackResult(Boolean adapterRes) {
                return null;
            }

            private void openNotification(DsApiUserNotification notification) {
                handleNotificationAction(notification, DsApiEnums.NotificationActionSource.Default, getBindingAdapterPosition());
            }

            /**
             * Shadows the fragment's getContext inside the holder, so each getContext call here
             * uses the context given to the adapter.
             */
            public Context getContext() {
                return context;
            }

            /**
             * Called from onViewRecycled to hand the row's wrapper back to Notification.recycle.
             */
            public void recycle() {
                Notification.recycle(item);
            }

        }

        @Override
        public int getItemCount() {
            // Reports zero rows while the cache has no id list.
            return ContentCache.getNotificationIds() != null ? ContentCache.getNotificationIds().size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Returns the notification id itself, which is what setHasStableIds relies on; the raw
            // list element is cast to Long.
            return (Long) ContentCache.getNotificationIds().get(position);
        }

        public Long getNotificationIdAt(int position) {
            return (Long) ContentCache.getNotificationIds().get(position);
        }

        @Override
        public void onSummary(ContentCache.NotificationSummaryHolder holder, int status) {
            // A null summary or an unread count of zero triggers no reload; any unread count above
            // zero reloads the first page.
            if (null != holder && holder.unreadCount > 0) {
                fetchNotifications();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base adapter's bind runs before the row is filled from the id at this position.
            super.onBindViewHolder(holder, position);
            ((NotificationAdapter.NotificationViewHolder) holder).bind(getNotificationIdAt(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToParent false, since RecyclerView attaches item views itself.
            NotificationItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_notification, parent, false);
            return new NotificationAdapter.NotificationViewHolder(binding);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            ((NotificationAdapter.NotificationViewHolder) holder).recycle();
        }
    }

    /**
     * The adapter is unregistered before the binding is dropped, because cache callbacks such as
     * onListLoaded use binding.loadingMore.
     */
    private void unbindBinding() {
        ContentCache.unregisterNotificationObserver(binding.getAdapter());
        binding.unbind();
        binding = null;
    }

    /**
     * Builds the view once, then either shows loading and fetches the first page or, with a cached
     * list already present, handles a pending push at once. The observer is registered last.
     */
    private void initBinding() {
        if (viewCreated) {
            return;
        }
        // Inflated straight into the fragment's FrameLayout with attachToParent true.
        binding = NotificationFragmentBinding.inflate(LayoutInflater.from(getContext()), container, true);
        binding.setAdapter(new NotificationAdapter(getContext()));
        viewCreated = true;
        if (ContentCache.needsNotificationRefresh()) {
            setProgressMessage(getString(R.string.loading), true);
            fetchNotifications();
        } else {
            handleIntentNotification();
        }
        ContentCache.registerNotificationObserver(binding.getAdapter());
    }

    /**
     * Broadcast list must be initialized
     */
    private void handleIntentNotification() {
        // Nothing is done unless the activity intent carries a notification id and is not a
        // navigation intent.
        if (!DsApiFcmListenerService.hasNotificationId(getActivity().getIntent()) || DsApiFcmListenerService.isNavigationIntent(getActivity().getIntent())) {
            return;
        }
        // With no rows loaded yet this returns before the extras are cleared, so the push can
        // still be handled after the first page arrives.
        if (ContentCache.getNotificationIds().size() < 1) {
            return;
        }
        List<DsApiUserNotification> notifications = new ArrayList<>();
        // Resolves every cached id to its notification, in list order, so loop positions match row
        // positions.
        for (Long id: (List<Long>) ContentCache.getNotificationIds()) {
            notifications.add(ContentCache.getNotification(id));
        }
        Intent intent = getActivity().getIntent();
        long notificationId = intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
        String title = intent.getStringExtra("com.garlevio.android.voicestorm.Title");
        String postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
        String notificationType = intent.getStringExtra("com.garlevio.android.voicestorm.NotificationType");
        long parentCommentId = intent.getLongExtra("com.garlevio.android.voicestorm.ParentCommentId", -1L);
        intent.getIntExtra("com.garlevio.android.voicestorm.NotificationContentType", 0);
        // All extras are cleared right after reading, so the same push values are not read again
        // on a later call.
        intent.replaceExtras((Bundle) null);

        // Types are compared without case. Birthday and work anniversary milestones share one
        // flag, and AwardEarned, AwardAvailable and Workflow all set isAward.
        boolean isNewsletter = "Article".equalsIgnoreCase(notificationType);
        boolean isMention = "Mention".equalsIgnoreCase(notificationType);
        boolean isConversation = "Conversation".equalsIgnoreCase(notificationType);
        boolean isPostAutoNotification = "PostAutoNotification".equalsIgnoreCase(notificationType);
        boolean isBirthdayMilestone = "BirthdayMilestone".equalsIgnoreCase(notificationType);
        isBirthdayMilestone = isBirthdayMilestone || "WorkAnniversaryMilestone".equalsIgnoreCase(notificationType);
        boolean isAward = "AwardEarned".equalsIgnoreCase(notificationType);
        isAward = isAward || "AwardAvailable".equalsIgnoreCase(notificationType);
        isAward = isAward || "Workflow".equalsIgnoreCase(notificationType);

        // The first notification that matches a branch is opened and acknowledged with the
        // NotificationBar source, and the method returns there.
        for (int i = 0; i < notifications.size(); i++) {
            DsApiUserNotification item = notifications.get(i);
            // Post auto notifications match on the broadcast's applicationNotificationId; the post
            // opens only if one is attached, but the acknowledgement happens either way.
            if (isPostAutoNotification && item.broadcast != null &&
                    item.broadcast.applicationNotificationId == notificationId) {
                if (item.broadcast.post != null) {
                    binding.recyclerView.scrollToPosition(i);
                    onAction(ActivityNavigator.Destination.ViewPostFull,
                            buildPostArgs(item.broadcast.post.postId, DsApiEnums.UserActivityReasonEnum.PostAutoNotification, item.broadcast.broadcastId));
                    AnalyticsDispatcher.INSTANCE.dispatchEvent(new BroadcastViewed(item.broadcast.broadcastId, NotificationFragment::callbackResult));
                }
                handleNotificationAction(item, DsApiEnums.NotificationActionSource.NotificationBar, i);
                return;
            }

            // For articles the target is chosen in this order: newsletter, then survey, then a
            // post whose id matches the intent's PostId, then the broadcast detail.
            if (isNewsletter && null != item.broadcast) {
                if (item.broadcast.applicationNotificationId == notificationId) {
                    if (item.broadcast.newsletter != null) {
                        binding.recyclerView.scrollToPosition(i);
                        onAction(ActivityNavigator.Destination.ViewNewsletter, buildNewsletterArgs(item));
                    } else if (item.broadcast.survey != null) {
                        binding.recyclerView.scrollToPosition(i);
                        onAction(ActivityNavigator.Destination.ViewBroadcastDetail, buildSurveyArgs(item));
                    } else if (!TextUtils.isEmpty(postId)) {
                        if (item.broadcast.post != null) {
                            if (item.broadcast.post.postId.equals(postId)) {
                                binding.recyclerView.scrollToPosition(i);
                                onAction(ActivityNavigator.Destination.ViewBroadcastDetail, buildBroadcastArgs(item));
                            } else {
                                // On a post id mismatch nothing opens, but the item is still
                                // acknowledged below.
                                Log.d(NotificationFragment.class.getSimpleName(), "postId from the Intent didn't match postId from Caches");
                            }
                        } else {
                            binding.recyclerView.scrollToPosition(i);
                            onAction(ActivityNavigator.Destination.ViewBroadcastDetail, buildBroadcastArgs(item));
                        }
                    } else {
                        binding.recyclerView.scrollToPosition(i);
                        onAction(ActivityNavigator.Destination.ViewBroadcastDetail, buildBroadcastArgs(item));
                    }

                    handleNotificationAction(item, DsApiEnums.NotificationActionSource.NotificationBar, i);
                    return;
                }
            }

            if (isBirthdayMilestone && item.broadcast != null &&
                    item.broadcast.applicationNotificationId == notificationId) {
                binding.recyclerView.scrollToPosition(i);
                onAction(ActivityNavigator.Destination.ViewBroadcastDetail, buildBroadcastArgs(item));
                handleNotificationAction(item, DsApiEnums.NotificationActionSource.NotificationBar, i);
                return;
            }

            // Award and workflow matches do not compare ids; the first item with an earned award
            // or a workflow display is used, and Profile opens only for an earned award.
            if (isAward && (item.awardEarned != null || null != item.workflowNotificationDisplay)) {
                binding.recyclerView.scrollToPosition(i);
                if (null != item.awardEarned) {
                    onAction(ActivityNavigator.Destination.Profile, buildProfileArgs(item));
                }
                handleNotificationAction(item, DsApiEnums.NotificationActionSource.NotificationBar, i);
                return;
            }

            if (isMention) {
                if (item.mention != null) {
                    // A mention matches only when the intent's ParentCommentId is above zero and
                    // equals the original comment's id; the post opens only when PostId also
                    // matches.
                    if (parentCommentId > 0 && item.mention.originalComment.commentId == parentCommentId) {
                        if (!TextUtils.isEmpty(postId) && postId.equals(item.mention.originalComment.postId)) {
                            binding.recyclerView.scrollToPosition(i);
                            onAction(ActivityNavigator.Destination.ViewPostFull, buildPostCommentArgs(postId, null, item.mention.originalComment));
                            AnalyticsDispatcher.INSTANCE.dispatchEvent(new DiscussionViewed(postId, DsApiEnums.UserActivityReasonEnum.UserMention, String.valueOf(notificationId)));
                        } else {
                            Log.d(NotificationFragment.class.getSimpleName(), "postId from the Intent didn't match postId from Caches");
                        }
                        handleNotificationAction(item, DsApiEnums.NotificationActionSource.NotificationBar, i);
                        return;
                    }
                }
            }
        }

        // Reached when no notification matched, or the list held nothing for this type; the push
        // title is then shown as a simple alert.
        GenericDialogFragment.showSimpleAlert(getHelperActivity(), title, false);
    }

    /**
     * Reads the first entry of notificationIds, so the list must not be empty.
     */
    static Bundle buildProfileArgs(DsApiUserNotification item) {
        return BundleBuilder.create()
                .putNullableLong("com.garlevio.android.voicestorm.NotificationId", item.notificationIds.get(0))
                .putSerializable("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                .build();
    }

    /**
     * The broadcast id is used as both BroadcastId and ActivityId, and Notifications is set as the
     * up destination.
     */
    static Bundle buildBroadcastArgs(DsApiUserNotification item) {
        return BundleBuilder.create()
                .putNullableLong("com.garlevio.android.voicestorm.NotificationId", item.notificationIds.get(0))
                .putLong("com.garlevio.android.voicestorm.BroadcastId", item.broadcast.broadcastId)
                .putSerializable("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast)
                .putLong("com.garlevio.android.voicestorm.ActivityId", item.broadcast.broadcastId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .build();
    }

    /**
     * A null activityId is stored as 0. Both the parent comment id and the comment's own id are
     * passed so the discussion tab can open at that comment.
     */
    static Bundle buildPostCommentArgs(String postId, Long activityId, DsApiDiscussionComment comment) {
        return BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putSerializable("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                .putLong("com.garlevio.android.voicestorm.ActivityId", (null != activityId) ? activityId : 0)
                .putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true)
                .putLong("com.garlevio.android.voicestorm.ParentCommentId", comment.parentCommentId)
                .putLong("com.garlevio.android.voicestorm.NotificationForCommentId", comment.commentId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .build();
    }

    /**
     * The parent and current comment ids go in a nested bundle under the likes activity's argument
     * key, next to the flags that open the comment tab and its likes.
     */
    static Bundle buildCommentLikesArgs(String postId, Long activityId, DsApiDiscussionComment comment) {
        Bundle commentJoin = BundleBuilder.create()
                .putLong("com.garlevio.android.voicestorm.ParentCommentId", comment.parentCommentId)
                .putLong("com.garlevio.android.voicestorm.CurrentCommentId", comment.commentId)
                .build();
        return BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putSerializable("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                .putLong("com.garlevio.android.voicestorm.ActivityId", (null != activityId) ? activityId : 0)
                .putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentTab", true)
                .putBoolean("com.garlevio.android.voicestorm.OpenDiscussionCommentLike", true)
                .putBundle(ViewDiscussionCommentLikesActivity.BUNDLE_ARGS_KEY, commentJoin)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .build();
    }

    /**
     * Needs broadcast.newsletter to be non-null; handleIntentNotification checks this before
     * calling.
     */
    static Bundle buildNewsletterArgs(DsApiUserNotification item) {
        return BundleBuilder.create()
                .putNullableLong("com.garlevio.android.voicestorm.NotificationId", item.notificationIds.get(0))
                .putLong("com.garlevio.android.voicestorm.BroadcastId", item.broadcast.broadcastId)
                .putSerializable("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast)
                .putLong("com.garlevio.android.voicestorm.ActivityId", item.broadcast.broadcastId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .putString("BUNDLE_NEWSLETTER_ID", item.broadcast.newsletter.newsletterId)
                .build();
    }

    /**
     * The caller supplies the reason, and a null activityId is stored as 0.
     */
    static Bundle buildPostArgs(String postId, DsApiEnums.UserActivityReasonEnum loggerReason, Long activityId) {
        return BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putSerializable("com.garlevio.android.voicestorm.Reason", loggerReason)
                .putLong("com.garlevio.android.voicestorm.ActivityId", (null != activityId) ? activityId : 0)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .build();
    }

    /**
     * Needs broadcast.survey to be non-null; handleIntentNotification checks this before calling.
     */
    public static Bundle buildSurveyArgs(DsApiUserNotification item) {
        return BundleBuilder.create()
                .putNullableLong("com.garlevio.android.voicestorm.NotificationId", item.notificationIds.get(0))
                .putLong("com.garlevio.android.voicestorm.BroadcastId", item.broadcast.broadcastId)
                .putSerializable("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                .putLong("com.garlevio.android.voicestorm.SurveyId", item.broadcast.survey.surveyId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
                .build();
    }

    /**
     * Acknowledges when the item has no groupedReadDate, or always when it came from the
     * notification bar; errors come back through request code 580452 in onResponse.
     */
    private void handleNotificationAction(final DsApiUserNotification item, DsApiEnums.NotificationActionSource source, int position) {
        if (null == item.groupedReadDate || source == DsApiEnums.NotificationActionSource.NotificationBar) {
            NotificationTaskFragment.acknowledgeNotification(getContext(), item, source, 580452);
        }
    }

    /**
     * Result callback for BroadcastViewed sent from handleIntentNotification; the result is
     * ignored.
     */
    private static Void callbackResult(Boolean svcRes) {
        return null;
    }
}
