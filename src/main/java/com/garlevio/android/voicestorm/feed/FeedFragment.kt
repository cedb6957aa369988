/*
 * Shows a scrolling list of posts in one of three forms: the feed for a selected category, search
 * results, or a post list fetched through FeedViewModel. Requests go out through task fragments
 * and the view models. Task-fragment results come back through callbacks named by string in
 * createCallback, so those target methods carry @CallbackKeep. Fetched posts and categories live
 * in the static ContentCache, while the fragment keeps paging offsets, a refresh counter and the
 * FeedState it is showing. onCreate reads the intent flags into fields and view models,
 * onCreateView builds the FeedAdapter, and onHidden and onRefresh start the actual loading.
 * fetchMorePosts then appends further pages until an empty page sets lowerPostFinished.
 */
package com.garlevio.android.voicestorm.feed

import app.api.DropdownAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.category.CategoryViewModel
import catalog.findViewAtPosition
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.NavigationActivity
import com.garlevio.android.voicestorm.activity.PostTaskFragment
import app.analytics.DocumentDownloadTrack
import app.analytics.DuplicatePostsDetected
import app.analytics.FeedViewed
import app.analytics.PostViewed
import app.analytics.SearchPosts
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.CustomPageView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.customviews.SubscriptionButton
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService
import com.garlevio.android.voicestorm.feed.FeedFragment.Companion.FeedState
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.android.voicestorm.media.ExoVideoPlayer
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment
import com.garlevio.android.voicestorm.subscriptions.SubscriptionsTaskFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCursors
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dscore.ui.components.ImagePager
import com.garlevio.dscore.ui.components.TabModel
import com.garlevio.feed.ui.CategoryCardView
import com.garlevio.feed.ui.CategoryScrollBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import config.EncryptedKeys
import app.api.BundleBuilder
import app.api.ContentCache
import app.api.MediaViewTracker
import content.PushRegistrar
import app.api.Result
import content.SpinnerHelper
import databinding.FeedFragmentBinding
import app.databinding.SubscriptionButtonBindingBase
import model.CategoryItem
import app.core.DsError
import app.extensions.findCategoryById
import com.birbit.android.jobqueue.TagConstraint
import livestream.ActivityResultHelper
import permissions.PermissionState
import support.ApiResponseChecks
import core.AppConfig
import config.SessionManager2
import app.survey.SurveyRepository
import app.analytics.AnalyticsDispatcher
import tracking.TrackingSession
import app.locale.ActivityLinkHandler
import app.locale.CustomTabHelper
import app.locale.ErrorMessages
import app.locale.LanguageManager
import app.locale.ViewUtils
import app.locale.ViewUtils2
import java.util.Date

/**
 * Registers itself as the listener for the feed adapter, the category spinner, ContentCache
 * notification events, swipe refresh, tabs and popups, so views and the cache report straight to
 * this fragment; several of these overrides have empty bodies.
 */
class FeedFragment : QuickPollEventHandler(), HomeActivity.SearchListener, FeedListener,
    AdapterView.OnItemSelectedListener, ContentCache.UserNotificationObserver, SwipeRefreshLayout.OnRefreshListener,
    TabLayout.OnTabSelectedListener, PopupDialogFragment.PopupListener {

    /**
     * Fields in this companion are static, so every FeedFragment instance shares them and they
     * outlive any single instance.
     */
    companion object {
        /**
         * Used as the job tag for likePost in onLikeClicked, and again in onStop to cancel
         * background jobs carrying that tag.
         */
        private val FRAGMENT_TAG = FeedFragment::class.java.name + ".FRAGMENT_TAG"

        /**
         * Set true in onCreate and by onSummary when a summary with what == 7 arrives while not
         * resumed; cleared once urgent notifications are dispatched. isActiveAndResumed reads it
         * to decide whether onHidden must handle notifications.
         */
        private var notificationsPending = false
        /**
         * Filled from each fetchCategories response and passed to ContentCache.setDefaultCategory;
         * fetchCategories also derives categoriesEmpty from it.
         */
        private var categoriesList: MutableList<DsApiCategory>? = null

        /**
         * Which content the adapter is showing. It is saved by ordinal in onSaveInstanceState and
         * restored by ordinal in onCreateView, so reordering the constants changes what a restored
         * fragment comes back as.
         */
        enum class FeedState {
            STATE_NONE,
            STATE_SEARCH,
            STATE_FEED_STREAM
        }
    }

    /**
     * Created on first use by getDeepLinkHandler and reused afterwards.
     */
    private var deepLinkHandler: ActivityLinkHandler? = null
    /**
     * Set in onCreateView and always read through safe calls, so a callback that arrives while no
     * view exists does nothing.
     */
    private var binding: FeedFragmentBinding? = null
    private var feedAdapter: FeedAdapter? = null
    /**
     * Used only when category discovery is off; setupCategoryNavigation takes it from the toolbar
     * through SpinnerHelper.
     */
    private var categorySpinner: Spinner? = null

    /**
     * Category requested by the intent, read in onCreate and possibly replaced in onHidden from
     * the current intent. selectCategory resets it to 0, so a requested category is applied once.
     * Values below 1 mean no category to findCategoryById, loadSelectedCategory and
     * loadCategoryCard.
     */
    private var categoryId: Long = 0
    /**
     * The requested categoryId when it is nonzero, otherwise the landing category reported by the
     * server in fetchCategories.
     */
    private var defaultCategoryId: Long = 0

    /**
     * Intent flag; when set, showcase extras, the new-posts subtitle and the search menu item are
     * all suppressed.
     */
    private var isFeedListMode: Boolean = false
    /**
     * Intent flag; selects whether the category appears in the adapter header (true) or as an
     * inflated header card (false), and also hides the showcase extras and the search item.
     */
    private var showCategoryCard: Boolean = false

    /**
     * With recommendedPosts, decides whether showTitleCard inflates a plain title card; either one
     * being set is enough.
     */
    private var trendingType: DsApiEnums.TrendingTypeEnum? = null
    private var recommendedPosts: Boolean = false
    /**
     * Copy of the category list that backs the toolbar DropdownAdapter; onItemSelected indexes
     * into it by spinner position.
     */
    private var spinnerCategories: MutableList<DsApiCategory>? = null

    //Lower post's index info
    private var lowerPostIndex: Int = 0
    /**
     * Offset for the next search page; reset to the first page's size in onSearchResults and
     * advanced in onMoreSearchResults.
     */
    private var searchLowerIndex: Int = 0
    /**
     * Offset for the next post-list page; reset by getPostList and advanced by each page fetched
     * in post-list mode.
     */
    private var postListLowerIndex: Int = 0
    /**
     * Set when a further page comes back empty, after which fetchMorePosts stops asking.
     * loadCategoryPosts and onSearchStart clear it.
     */
    private var lowerPostFinished: Boolean = false
    // Counts refreshes, so a page asked for before the last refresh is dropped.
    private var feedGeneration = 0
    /**
     * Gates fetchMorePosts. It is set false when a first page is requested and true once that
     * request succeeds or fails.
     */
    private var initialFetchComplete: Boolean = false

    /**
     * True only when a fetched category list exists and is empty. It hides the search item and
     * makes selectCategory show a loading state instead of loading categories.
     */
    private var categoriesEmpty: Boolean = false

    /**
     * The post most recently passed to a share action.
     */
    private var sharedPost: DsApiPost? = null
    /**
     * Key of the mobile feed showcase area, read once in onCreate; used to look up the custom page
     * section and the post metadata shown as adapter extras.
     */
    private var showcaseArea: String? = null

    /**
     * All three view models are scoped to this fragment and created in onCreate, so touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var customPageViewModel: CustomPageViewModel
    private lateinit var feedViewModel: FeedViewModel
    private lateinit var categoriesViewModel: CategoryViewModel

    /**
     * Title from the intent; when present it replaces the category name on the header card.
     */
    private var activityTitle: String? = null
    /**
     * Created in onCreateView; opens live-stream posts and receives activity results whose request
     * codes onActivityResult does not handle itself.
     */
    private var liveStreamHandler: ActivityResultHelper? = null
    /**
     * The pending delayed retry of fetchMorePosts, kept so that a newer retry can remove the older
     * one and retries do not pile up.
     */
    private var fetchMoreRunnable: Runnable? = null
    private var viewState = FeedState.STATE_NONE
    private var isFeaturedCategory: Boolean = true

    /**
     * Read once when the fragment is constructed. It switches between two navigation modes:
     * category discovery, where the activity title is the category name and the adapter holds the
     * category list, and the toolbar spinner mode.
     */
    private val enableCategoryDiscovery = AppConfig.getInstance().settings.enableCategoryDiscovery

    /**
     * Registered while the fragment is being constructed, because the Activity Result API requires
     * registration before the fragment is created. The result callback is empty, so the user's
     * answer is not acted on here.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Both must hold: the resumed flag and pending notifications. (The first display comes from
     * onStart, before the fragment's lifecycle is RESUMED.)
     */
    private fun isActiveAndResumed(): Boolean {
        return isResumed2 && notificationsPending
    }

    /**
     * Runs at the end of every setPosts and refreshFeedTitle call. It refreshes the tracking
     * session and registers for push if not yet registered. The system permission prompt is
     * launched only from inside the block given to runIfPermissionDenied.
     */
    private fun requestNotificationPermission() {
        TrackingSession.getInstance().refresh()
        if (!PushRegistrar.getInstance().isRegistered()) {
            PushRegistrar.getInstance().register()
        }
        DsApiFcmListenerService.runIfPermissionDenied(requireContext()) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    /**
     * Used after the search view collapses: switch back to the stream, reload adapter posts from
     * the cache, then jump to the first item.
     */
    private fun scrollToTopAndRefresh() {
        setFeedState(FeedState.STATE_FEED_STREAM)
        refreshFeedTitle(true)
        binding?.recyclerView?.scrollToPosition(0)
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls do not reset the adapter.
     * Entering the stream restores the subtitle, privileges, showcase extras and category list.
     * Entering search strips all of them and empties the posts so the old feed is not visible
     * while results load. STATE_NONE changes nothing.
     */
    private fun setFeedState(state: FeedState) {
        if (viewState == state) {
            return
        }
        viewState = state
        when (state) {
            FeedState.STATE_FEED_STREAM -> {
                updateFeedHeader()
                feedAdapter?.privilegesEnabled = true
                // Same condition as updateFeedPageContent: showcase extras appear only in the main
                // feed, never in list mode or with a category card.
                feedAdapter?.extras = if (!isFeedListMode && !showCategoryCard) ContentCache.getPostMetadata(showcaseArea) else null
                feedAdapter?.pollOptions = categoriesViewModel.getVisibleCategories()
                feedAdapter?.notifyDataSetChanged()
            }

            FeedState.STATE_SEARCH -> {
                feedAdapter?.pollOptions = null
                feedAdapter?.privilegesEnabled = false
                feedAdapter?.extras = null
                feedAdapter?.setSubtitle(null, false)
                feedAdapter?.posts = emptyList()
                feedAdapter?.notifyDataSetChanged()
            }

            else -> {
            }
        }
    }

    /**
     * Success needs no action here; failures go to handleApiErrors with no retry callback. Returns
     * the view model's result.
     */
    private fun unsubscribeCurrentCategory(): Boolean {
        return feedViewModel.unsubscribe({ }) { error -> handleApiErrors(false, null, null, error) }
    }

    /**
     * Compares every existing post with every new post by postId. Example: existing [a, b] and new
     * [b, c] give duplicates [b], and the event carries Ids "[b]" plus the paging fields from
     * buildAnalyticsParams. A null existing list reports nothing.
     */
    private fun reportDuplicatePosts(existingPosts: List<DsApiPost>?, newPosts: List<DsApiPost>) {
        val duplicates: MutableList<String> = ArrayList()
        existingPosts?.forEach { post ->
            newPosts.forEach {
                if (it.postId == post.postId) {
                    it.postId?.let { id -> duplicates.add(id) }
                }
            }
        }
        if (duplicates.size > 0) {
            val params = buildAnalyticsParams()
            params["Ids"] = duplicates.toString()
            AnalyticsDispatcher.dispatchEvent(DuplicatePostsDetected(params))
        }
    }

    private fun setSelectedCategory(category: DsApiCategory?) {
        feedAdapter?.category = category
    }

    /**
     * Applies only to the adapter-header category mode: not list mode, showCategoryCard set, and
     * id at least 1. A cached category is set at once; otherwise it is loaded, with the header
     * notified on success and cleared on failure. Returning true tells loadInitialContent to stop
     * there.
     */
    private fun loadSelectedCategory(): Boolean {
        if (isFeedListMode) return false
        if (categoryId < 1L || !showCategoryCard) return false
        val category = findCategoryById(categoryId)
        if (category != null) {
            setSelectedCategory(category)
        } else {
            categoriesViewModel.loadCategory(categoryId, {
                setSelectedCategory(it as DsApiCategory)
                feedAdapter?.notifyCategoryChanged()
            }, {
                setSelectedCategory(null)
            })
        }
        return true
    }

    /**
     * The binding is inflated with attachToParent true, so the card is added to headerContainer.
     * With a null category only the subscription button is hidden. Forced or hidden categories get
     * no subscription button, and button clicks reach onClick under subscription_button.
     */
    private fun showCategoryCard(category: DsApiCategory?) {
        val titleCard = SubscriptionButtonBindingBase.inflate(LayoutInflater.from(context), binding?.headerContainer, true)
        if (category == null) {
            titleCard.subscriptionButton.visibility = View.GONE
            return
        }
        titleCard.featuredLabel.visibility = if (isFeaturedCategory) View.VISIBLE else View.GONE
        val shouldShow = !category.isForced && !category.isHidden
        titleCard.subscriptionButton.visibility = if (shouldShow) View.VISIBLE else View.GONE
        titleCard.titleText.text = activityTitle ?: category.name
        titleCard.subscriptionButton.setIsSubscribed(category.isSubscribed)
        titleCard.subscriptionButton.setOnClickListener(this)
    }

    /**
     * The opposite condition to loadSelectedCategory: it runs only when showCategoryCard is false.
     * In that case the category is shown as an inflated header card, either straight from the
     * cache or after loading, with a null card on failure.
     */
    private fun loadCategoryCard(): Boolean {
        if (showCategoryCard) return false
        if (categoryId < 1L) return false
        val category = findCategoryById(categoryId)
        if (category != null) {
            showCategoryCard(category)
        } else {
            categoriesViewModel.loadCategory(categoryId, { showCategoryCard(it as DsApiCategory) }) { showCategoryCard(null) }
        }
        return true
    }

    /**
     * Used for trending and recommended feeds: the card gets only the title text, and its
     * subscription controls are left untouched.
     */
    private fun showTitleCard(): Boolean {
        if (trendingType == null && !recommendedPosts) return false
        val titleCard = SubscriptionButtonBindingBase.inflate(LayoutInflater.from(context), binding?.headerContainer, true)
        titleCard.titleText.text = activityTitle
        return true
    }

    /**
     * Shown only when the view model says so. The dialog cannot be cancelled, so it ends only
     * through one of its two buttons, and each button stores a PermissionState in the view model.
     */
    private fun showPermissionDialog() {
        if (feedViewModel.shouldShowPermissionDialog()) {
            ThemedDialogBuilder(context)
                .setTitle(getString(R.string.rdv_permissions_denied_notifications_title))
                .setMessage(getString(R.string.rdv_permissions_notifications_message))
                .setPositiveButton(getString(R.string.button_ok), ::onPermissionGranted)
                .setNegativeButton(getString(R.string.button_cancel), ::onPermissionDenied)
                .setCancelable(false)
                .show()
        }
    }

    private fun onPermissionGranted(dialog: DialogInterface, which: Int) {
        feedViewModel.setNotificationPermission(PermissionState.GRANTED)
    }

    private fun onPermissionDenied(dialog: DialogInterface, which: Int) {
        feedViewModel.setNotificationPermission(PermissionState.NOT_GRANTED)
    }

    private fun showLoadingStatus() {
        feedAdapter?.setLoadingState(getString(R.string.feed_fragment_loading_title), true)
    }

    /**
     * A null post is ignored; otherwise the options are shown through the PostTaskFragment held by
     * the parent fragment manager.
     */
    private fun sendPostToTask(post: DsApiPost?) {
        if (post == null) return

        PostTaskFragment.obtain(parentFragmentManager)
            .showPostOptions(post)
    }

    /**
     * If the adapter reports a loading position and the view there is the category scroll bar,
     * only that item is rebound. If the position holds some other view, nothing is rebound. With
     * no loading position, the whole list is rebound. updateState schedules this 500 ms after a
     * loading change in discovery mode.
     */
    private fun refreshCurrentItem() {
        val index = feedAdapter?.loadingPosition
        if (index != null) {
            val itemView = binding?.recyclerView?.findViewAtPosition(index)
            if (itemView != null && itemView.id == R.id.categoryScrollBar) {
                feedAdapter?.notifyItemChanged(index)
            }
            return
        }
        feedAdapter?.notifyDataSetChanged()
    }

    /**
     * Both the feature setting and the tip store must allow it.
     */
    private val shouldShowOverlayTips: Boolean
        get() = AppConfig.getInstance().settings.enableMobileOverlayTips &&
                EncryptedKeys.shouldShowTip(context, "tooltip_id_home_activity_overlay")

    /**
     * Tries the header options in order: title card, then category in the adapter header, then
     * header card. The first one that applies returns true, and the rest are skipped.
     */
    private fun loadInitialContent() {
        if (showTitleCard()) return
        if (loadSelectedCategory()) return
        loadCategoryCard()
    }

    /**
     * A cached post in OpenExternally mode with a permalink opens in a custom tab, and its
     * PostViewed event is sent here. Every other case, including a post missing from the cache,
     * opens the full post screen with the id, the current category name as title, the video and
     * gallery flags and the reaction.
     */
    private fun openPost(
        isVideoPlaying: Boolean,
        postId: String?,
        reactionType: DsApiEnums.ProviderReactionTypeEnum?,
        isImageGallery: Boolean
    ) {
        val post = ContentCache.getPost(postId)
        if (post != null && post.displayMode == DsApiEnums.DisplayModeEnum.OpenExternally
            && !TextUtils.isEmpty(post.cleanPermaLink)
        ) {
            AnalyticsDispatcher.dispatchEvent(
                PostViewed(post.postId, DsApiEnums.UserActivityReasonEnum.Organic, null)
            )
            CustomTabHelper.openUrl(post.cleanPermaLink)
        } else {
            val args = BundleBuilder.create()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Title", ContentCache.getCategoryName())
                .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", isVideoPlaying)
                .putSerializable("com.garlevio.android.voicestorm.ReactionType", reactionType)
                .putBoolean("BUNDLE_POST_IMAGE_GALLERY", isImageGallery)
                .build()
            ActivityNavigator.navigate(requireActivity(), ActivityNavigator.Destination.ViewPostFull, args)
        }
    }

    /**
     * Named as a retry target in createCallback("fetchCategories"), so handleApiErrors can call it
     * again. The lambda destructures the result's first, third and fifth components.
     */
    @CallbackKeep
    private fun fetchCategories() {
        updateState(getString(R.string.loading_text), true)
        val userId = SessionManager2.getInstance().getUserId()
        categoriesViewModel.fetchCategories(userId, { (categories, _, needsRefresh, _, landingCategoryId) ->
            ContentCache.setNeedsRefresh(needsRefresh)
            categoriesList = categories?.toMutableList()
            categoriesEmpty = categoriesList != null && categoriesList!!.isEmpty()
            // Example: an intent that asked for category 42 keeps 42 as the default; with no
            // request, the server's landing category is used.
            defaultCategoryId = if (categoryId != 0L) categoryId else landingCategoryId
            ContentCache.setDefaultCategory(categoriesList, defaultCategoryId)
            // selectCategory resets categoryId to 0, so a later call falls back to the landing
            // category.
            selectCategory(defaultCategoryId)
            activity?.invalidateOptionsMenu()
        }, { error ->
            handleApiErrors(false, null, createCallback("fetchCategories"), error)
        })
    }

    private fun subscribeCurrentCategory(): Boolean {
        return feedViewModel.subscribe({ }) { error -> handleApiErrors(false, null, null, error) }
    }

    /**
     * Outside post-list mode, this only reports whether the view model has a list to fetch and
     * starts nothing. In post-list mode it resets the offset and asks for the first 5 posts. A
     * 5-post page moves postListLowerIndex from 0 to 5. A true return means a fetch started, and
     * callers then skip the category flow.
     */
    @CallbackKeep
    private fun getPostList(): Boolean {
        if (!feedViewModel.isPostListMode()) {
            return feedViewModel.hasPostListToFetch(feedViewModel.getPostListType())
        }
        postListLowerIndex = 0
        val isFetchStarted = feedViewModel.fetchPosts(0, 5, { dsApiPosts ->
            setPosts(dsApiPosts)
            postListLowerIndex += dsApiPosts.size
            feedViewModel.setReloading(false)
            updateState(null, false)
            initialFetchComplete = true
        }, { error ->
            handleApiErrors(true, null, createCallback("getPostList"), error)
            initialFetchComplete = true
        })
        // initialFetchComplete is set false only when a fetch actually started; both completion
        // paths set it back to true.
        if (isFetchStarted) {
            initialFetchComplete = false
        }
        return isFetchStarted
    }

    /**
     * A stale summary is fetched again under request code 1232599, whose errors onResponse turns
     * into a toast. Otherwise the cached urgent notifications are dispatched and the pending flag
     * is cleared.
     */
    private fun handleNotificationsState() {
        if (ContentCache.isSummaryStale()) {
            ContentCache.setForceSummaryRefresh(false)
            NotificationTaskFragment.fetchNotificationSummary(context, 1232599)
        } else {
            notificationsPending = false
            ContentCache.dispatchUrgentNotifications(ContentCache.getNotificationSummaryHolder()?.summary)
        }
    }

    /**
     * The callback is bound to the post, so onBookmarkPost receives it together with the response.
     * A null post takes the bookmark branch with a null id.
     */
    private fun toggleBookmark(user: DsApiUser, post: DsApiPost?) {
        val bookmarkCallback = createCallback("onBookmarkPost").withArgs(post)
        if (post != null && post.isBookmarkedByUser) {
            PostTaskFragment.obtain(parentFragmentManager).removeBookmark(bookmarkCallback, user.id, post.postId)
        } else {
            PostTaskFragment.obtain(parentFragmentManager).bookmarkPost(bookmarkCallback, user.id, post?.postId)
        }
    }

    /**
     * Acts only when the adapter has showcase extras. The custom page sits at position 1 when the
     * header is visible and at 0 otherwise.
     */
    private fun dispatchHintToCustomPage(hint: Int) {
        val feedBinding = binding ?: return
        val adapter = feedAdapter
        if (adapter != null && adapter.hasExtras()) {
            val customPageItem = if (feedAdapter?.headerVisible == true) 1 else 0
            (feedBinding.recyclerView.findViewHolderForAdapterPosition(customPageItem)?.itemView as? CustomPageView)
                ?.dispatchDisplayHint(hint)
        }
    }

    /**
     * Walks only the attached children, so only rows currently laid out receive the hint.
     */
    private fun dispatchHintToPosts(hint: Int) {
        val feedBinding = binding ?: return
        val childCount = feedBinding.recyclerView.childCount
        for (i in 0 until childCount) {
            feedBinding.recyclerView.getChildAt(i).findViewById<PostView>(R.id.postView)?.dispatchDisplayHint(hint)
        }
    }

    /**
     * In category-header mode the empty message is prepared before posts are set. View type 0 is
     * the feed layout, while onSearchResults uses 1.
     */
    private fun setPosts(posts: List<DsApiPost>) {
        if (categoryId > 0L && showCategoryCard) {
            feedAdapter?.setLoadingState(context?.getString(R.string.feed_list_no_posts_title), false)
        }
        feedAdapter?.defaultViewType = 0
        feedAdapter?.posts = posts
        feedAdapter?.notifyDataSetChanged()
        updateState(null, false)
        requestNotificationPermission()
    }

    /**
     * Logs the view and sets the user sphere. A category already in the cache goes straight to
     * loading, or to a loading state when there are no categories. An unknown category is
     * subscribed first, and on failure the category list is fetched again. categoryId is reset
     * before any subscription reply arrives.
     */
    private fun selectCategory(selectedCategoryId: Long) {
        AnalyticsDispatcher.dispatchEvent(FeedViewed(selectedCategoryId))
        ContentCache.setUserSphere(selectedCategoryId)
        if (ContentCache.indexOfCategory(selectedCategoryId) != -1) {
            if (categoriesEmpty) showLoadingStatus() else loadTrendingCategories()
        } else {
            Log.d("FeedFragment", "not subscribed to landing page")
            categoriesViewModel.subscribeCategory(selectedCategoryId, { category ->
                Log.d("FeedFragment", "landing page API successful")
                categoriesEmpty = ContentCache.getCategoryList() == null ||
                        ContentCache.getCategoryList().isEmpty()
                ContentCache.setCategoryList(category, selectedCategoryId)
                if (categoriesEmpty) showLoadingStatus() else loadTrendingCategories()
                requireActivity().invalidateOptionsMenu()
            }, { error ->
                handleApiErrors(false, null, createCallback("fetchCategories"), error)
                fetchCategories()
            })
        }
        categoryId = 0L
    }

    /**
     * Applies only to the main feed. If a custom page section exists, the page is loaded, and
     * onPageLoaded calls back here. Otherwise the metadata is compared by identity, so the adapter
     * is rebound only when a different object comes back. List and card modes clear the extras.
     */
    private fun updateFeedPageContent() {
        if (!isFeedListMode && !showCategoryCard) {
            if (ContentCache.hasCustomPageSection(showcaseArea)) {
                customPageViewModel.loadPage(showcaseArea)
                return
            }
            val metadata = ContentCache.getPostMetadata(showcaseArea)
            if (feedAdapter?.extras !== metadata) {
                feedAdapter?.extras = ContentCache.getPostMetadata(showcaseArea)
                feedAdapter?.notifyDataSetChanged()
            }
            return
        }
        feedAdapter?.extras = null
    }

    /**
     * The message is chosen from the state before the toggle: a post that was not bookmarked reads
     * "bookmarked". The cache flips only on success, and a missing view returns before the cache
     * is updated.
     */
    @CallbackKeep
    private fun onBookmarkPost(post: DsApiPost, response: DsApiResponse<DsApiSuccess>) {
        val message = resources.getString(if (!post.isBookmarkedByUser) R.string.post_bookmarked else R.string.post_unbookmarked)
        if (DsApiUtilities.isSuccess(response)) {
            val view = view ?: return
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(R.string.view_bookmark) {
                ActivityNavigator.navigate(context, ActivityNavigator.Destination.Bookmark)
            }.show()
            ContentCache.setBookmarked(post.postId, !post.isBookmarkedByUser)
        }
    }

    /**
     * Receives the category id and refresh count bound in fetchMorePosts; pages for another
     * category or an older refresh are dropped. The loading view is hidden in every case.
     */
    @CallbackKeep
    private fun onMorePostsCategory(categoryId: Long, generation: Int, postResponse: DsApiResponse<DsApiPostStream>) {
        binding?.loadingMoreView?.visibility = View.GONE
        if (categoryId == ContentCache.getSelectedCategoryId() && generation == feedGeneration) {
            if (ApiResponseChecks.isSuccess(postResponse)) {
                val posts = postResponse.result?.posts
                if (!posts.isNullOrEmpty()) {
                    // The offset grows by the raw page size, not by what was added. If
                    // appendFeedPosts returns 22 of 25 posts, lowerPostIndex still goes from 5 to
                    // 30 while the adapter gains 22.
                    lowerPostIndex += postResponse.result.posts?.size ?: 0
                    val addedPosts = ContentCache.appendFeedPosts(postResponse.result.posts)
                    if (addedPosts.isNotEmpty()) {
                        reportDuplicatePosts(feedAdapter?.posts, addedPosts)
                        feedAdapter?.addPosts(addedPosts)
                        ContentCache.appendPosts(addedPosts)
                    }
                    // handlePosts gets the whole page, not only the posts that were added.
                    postResponse.result.posts?.let { handlePosts(it) }
                    return
                }
                // A successful but empty page ends paging for this category.
                lowerPostFinished = true
            } else {
                val errorMessage = ErrorMessages.getMessage(
                    requireActivity(), R.string.error_loading_posts, postResponse.error
                )
                ViewUtils2.showToast(context, errorMessage)
            }
        }
    }

    /**
     * Dropped when the search term changed or the fragment has left search. A missing result
     * returns without marking paging finished, while an empty list does mark it.
     */
    @CallbackKeep
    private fun onMoreSearchResults(searchTerm: String?, searchResponse: DsApiResponse<DsApiSearch>) {
        binding?.loadingMoreView?.visibility = View.GONE
        if (!TextUtils.isEmpty(searchTerm) && searchTerm == ContentCache.getSearchTerm()
            && viewState == FeedState.STATE_SEARCH
        ) {
            if (ApiResponseChecks.isSuccess(searchResponse)) {
                val results = searchResponse.result?.results ?: return
                if (results.isNotEmpty()) {
                    searchLowerIndex += results.size
                    val addedPosts = ContentCache.getSearchPostsList(results)
                    if (addedPosts.isNotEmpty()) {
                        reportDuplicatePosts(feedAdapter?.posts, addedPosts)
                        feedAdapter?.addPosts(addedPosts)
                    }
                    return
                }
                lowerPostFinished = true
                return
            }
            handleApiErrors(
                true, getString(R.string.error_loading_search_results),
                createCallback("onSearchStart").withArgs(searchTerm), searchResponse.error
            )
        }
    }

    /**
     * Accepts a response for either the selected category or the intent's category. On success the
     * offset starts at the first page's size, the cached ids are replaced and the title and list
     * are refreshed. initialFetchComplete is set even when the response is ignored or failed,
     * which ends any pending fetchMorePosts retries.
     */
    @CallbackKeep
    private fun onPostsCategory(categoryId: Long, postResponse: DsApiResponse<DsApiPostStream>) {
        updateState(null, false)
        if (categoryId == ContentCache.getSelectedCategoryId() || categoryId == this.categoryId) {
            if (ApiResponseChecks.isSuccess(postResponse)) {
                val posts = postResponse.result?.posts ?: return
                lowerPostIndex = posts.size
                ContentCache.setFeedPostIds(posts)
                ContentCache.setLoaded(false)
                refreshFeedTitle(true)
                handlePosts(posts)
            } else {
                handleApiErrors(true, getString(R.string.error_loading_posts), createCallback("onRefresh"), postResponse.error)
            }
        }
        initialFetchComplete = true
    }

    /**
     * Handles the first search page under the same term and state checks as onMoreSearchResults.
     * It scrolls to the top, stores the results, shows the search layout (view type 1) and shows a
     * no-results message when the list is empty.
     */
    @CallbackKeep
    private fun onSearchResults(searchTerm: String?, searchResponse: DsApiResponse<DsApiSearch>) {
        if (!TextUtils.isEmpty(searchTerm) && searchTerm == ContentCache.getSearchTerm()
            && viewState == FeedState.STATE_SEARCH
        ) {
            if (ApiResponseChecks.isSuccess(searchResponse)) {
                val results = searchResponse.result?.results ?: return
                binding?.recyclerView?.scrollToPosition(0)
                ContentCache.setSearchResults(results)
                searchLowerIndex = results.size
                val message = if (results.isEmpty()) getString(R.string.search_fragment_no_results_message) else null
                updateState(message, false)
                if (message != null) {
                    feedAdapter?.setLoadingState(message, false)
                }
                feedAdapter?.defaultViewType = 1
                feedAdapter?.posts = ContentCache.getSearchPosts()
                feedAdapter?.setSubtitle(null, false)
                feedAdapter?.extras = null
                feedAdapter?.notifyDataSetChanged()
                handleSearchResults(results)
                return
            }
            handleApiErrors(
                true, getString(R.string.error_loading_search_results),
                createCallback("onSearchStart").withArgs(searchTerm), searchResponse.error
            )
        }
    }

    /**
     * The "new posts" subtitle appears only in the main feed and only while the cache reports that
     * a refresh is needed.
     */
    private fun updateFeedHeader() {
        if (!isFeedListMode && !showCategoryCard && ContentCache.isRefreshNeeded()) {
            feedAdapter?.setSubtitle(getString(R.string.feed_new_posts), true)
        } else {
            feedAdapter?.setSubtitle(null, false)
        }
    }

    /**
     * The title changes only while resumed. It shows the category name in discovery mode;
     * otherwise the spinner's container is shown and the title is cleared unless in list mode. An
     * empty post list shows the no-posts state. A single category that is still refreshing
     * overrides it with the loading state.
     */
    private fun refreshFeedTitle(dataSetChanged: Boolean) {
        if (isResumed2) {
            if (enableCategoryDiscovery) {
                requireActivity().title = ContentCache.getCategoryName()
            } else {
                (categorySpinner?.parent as? View)?.visibility = View.VISIBLE
                if (!isFeedListMode) {
                    requireActivity().title = null
                }
            }
        }
        if (dataSetChanged) {
            feedAdapter?.posts = ContentCache.getFeedPostList()
        }
        updateState(null, false)
        val posts = feedAdapter?.posts
        if (posts != null && posts.isEmpty()) {
            if (!enableCategoryDiscovery) {
                feedAdapter?.notifyDataSetChanged()
            }
            feedAdapter?.setLoadingState(getString(R.string.feed_list_no_posts_title), false)
        }
        if (1 == ContentCache.getCategoryCount() && ContentCache.isRefreshing()) {
            feedAdapter?.setLoadingState(getString(R.string.feed_fragment_loading_title), true)
        }
        requestNotificationPermission()
    }

    /**
     * Resets paging so the request below starts at offset 0 with a page of 5. The result goes to
     * onPostsCategory with the category id bound in.
     */
    private fun loadCategoryPosts(categoryId: Long) {
        lowerPostFinished = false
        lowerPostIndex = 0
        initialFetchComplete = false

        if (!enableCategoryDiscovery) binding?.recyclerView?.scrollToPosition(0)

        val postsCallback = createCallback("onPostsCategory").withArgs(categoryId)
        SubscriptionsTaskFragment.obtain(parentFragmentManager)
            .loadPostsCategories(postsCallback, categoryId, 465, false, lowerPostIndex, 5)
    }

    private fun showLoadingAndLoadCategory(statusMessage: String?, isLoading: Boolean) {
        updateState(statusMessage, isLoading)
        loadCategoryPosts(ContentCache.getSelectedCategoryId())
    }

    /**
     * Calls the list extension findCategoryById on the cached categories; ids below 1 or a missing
     * cache give null.
     */
    private fun findCategoryById(categoryId: Long): DsApiCategory? {
        if (categoryId < 1L) return null
        val categories = ContentCache.getCategories() ?: return null
        return categories.categories?.findCategoryById(categoryId)
    }

    /**
     * The map keeps insertion order. Zero offsets and a false finished flag are left out.
     * numOfPosts becomes the text "null" when the adapter or its list is null.
     */
    private fun buildAnalyticsParams(): MutableMap<String, String> {
        val params: MutableMap<String, String> = LinkedHashMap()
        if (lowerPostIndex > 0) params["selectedCategoryLowerIndex"] = lowerPostIndex.toString()
        if (searchLowerIndex > 0) params["selectedSearchLowerIndex"] = searchLowerIndex.toString()
        if (postListLowerIndex > 0) params["postListLowerIndex"] = postListLowerIndex.toString()
        if (lowerPostFinished) params["lowerPostFinished"] = lowerPostFinished.toString()
        params["isInitialPostFetchComplete"] = initialFetchComplete.toString()
        params["currentState"] = viewState.name
        params["numOfPosts"] = feedAdapter?.posts?.size.toString()
        return params
    }

    private fun getDeepLinkHandler(): ActivityLinkHandler {
        var handler = deepLinkHandler
        if (handler == null) {
            handler = ActivityLinkHandler()
            deepLinkHandler = handler
        }
        return handler
    }

    /**
     * True until some page has advanced an offset, so fetchMorePosts waits for a first page before
     * paging.
     */
    private val isFeedEmpty: Boolean
        get() = lowerPostIndex == 0 && postListLowerIndex == 0 && searchLowerIndex == 0

    override fun onCaptionsChange(player: ExoVideoPlayer) {
        SelectTextTrackDialog.show(parentFragmentManager, player, LanguageManager.getLocale())
    }

    override fun onLoadMore() {
        fetchMorePosts()
    }

    /**
     * The card shows loading while the toggle runs; the LiveData is observed with the view
     * lifecycle. Failures are cast to DsError for their API response. Success reloads the category
     * from the cache and sets RESULT_OK on the host activity.
     */
    override fun onSubscribeClick(model: CategoryItem, position: Int, categoryCardView: CategoryCardView) {
        categoryCardView.setIsLoading(true)
        categoriesViewModel.toggleSubscription(model).observe(viewLifecycleOwner) { result ->
            if (result is Result.Failure) {
                val response = (result.failure as DsError).dsApiResponse
                handleApiErrors(true, null, null, response?.error)
            } else if (result is Result.Success) {
                feedAdapter?.category = findCategoryById(model.id)
                feedAdapter?.notifyCategoryChanged()
                activity?.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * Only views tagged with a post react: live streams open through the live-stream handler, and
     * other posts open through CarouselView.
     */
    override fun onItemClick(view: View) {
        if (view.tag is DsApiPost) {
            val post = view.tag as? DsApiPost
            if (post != null && post.isLiveStream) {
                liveStreamHandler?.openLiveStream(post)
            } else {
                CarouselView.openPost(context, post?.postId)
            }
        }
    }

    /**
     * Shows loading and observes the category LiveData. Success sets up navigation, and a failure
     * is cast to DsError and handed to onPageError.
     */
    fun loadTrendingCategories() {
        updateState(getString(R.string.loading_text), true)
        categoriesViewModel.observeCategories().observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                setupCategoryNavigation()
            } else {
                onPageError(((result as Result.Failure).failure as DsError).dsApiResponse)
            }
        }
    }

    /**
     * Marks the showcase page fresh, then updates the adapter extras through
     * updateFeedPageContent.
     */
    override fun onPageLoaded(modulesMap: Map<*, *>) {
        customPageViewModel.setStale(showcaseArea, false)
        updateFeedPageContent()
    }

    override fun onPageError(response: DsApiResponse<*>?) {
        handleApiErrors(true, null, null, response!!.error)
    }

    override fun onPostContentClick(postView: PostView, post: DsApiPost) {
        val postId = post.postId ?: return
        PostTaskFragment.obtain(parentFragmentManager).openCategories(postId)
    }

    override fun onScriptResult(urlData: Map<*, *>, responseCode: Int) {
    }

    /**
     * A document that cannot be opened locally is requested through the task fragment; the
     * download event is sent only when it opened.
     */
    override fun onDocumentClick(documentsView: DocumentsView, documentInfo: DsApiDocumentInfo) {
        if (!DocumentsView.openDocument(context, documentInfo)) {
            PostTaskFragment.obtain(parentFragmentManager).requestDocument(documentInfo)
        } else {
            AnalyticsDispatcher.dispatchEvent(
                DocumentDownloadTrack(documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null)
            )
        }
    }

    /**
     * Each share override records the post and passes a fixed share type: this one is "LinkedIn",
     * the primary one "Twitter", the tertiary one "Facebook" and the quaternary one none.
     */
    override fun onSecondaryShare(v: ShareView) {
        val post = v.tag as? DsApiPost
        sharedPost = post
        shareWithDefaults(null, "LinkedIn", post?.postId)
    }

    /**
     * Scrolls only when the reselected navigation tab maps to this fragment.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        if (NavigationActivity.matchesTabFragment(tab, this)) {
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    override fun onPostChanged(post: DsApiPost) {
        feedAdapter?.updatePost(post, "BOOKMARK")
    }

    override fun onListLoaded(notifications: MutableList<DsApiUserNotification>, dsApiCursors: DsApiCursors, requestCode: Int) {
    }

    override fun onPrimaryShare(v: ShareView) {
        val post = v.tag as? DsApiPost
        sharedPost = post
        shareWithDefaults(null, "Twitter", post?.postId)
    }

    /**
     * Posted to the root view's queue, so the return to the feed runs after the collapse callback
     * returns.
     */
    override fun onSearchCollapsed() {
        binding?.root?.post { scrollToTopAndRefresh() }
    }

    /**
     * The image position is read from the PostView two levels above the header, so that a share
     * starts from the image being shown.
     */
    override fun onShareClicked(discussionHeaderView: DiscussionHeaderView) {
        sharedPost = discussionHeaderView.tag as? DsApiPost
        val imagePosition = (discussionHeaderView.parent.parent as? PostView)?.mediaView?.currentlyDisplayedImagePosition
        shareWithDefaults(null, null, sharedPost?.postId, imagePosition)
    }

    override fun onCountClicked(discussionHeaderView: DiscussionHeaderView, fragmentName: String?) {
        val post = discussionHeaderView.tag as? DsApiPost
        ViewDiscussionsActivity.startDiscussions(context, post?.postId, fragmentName)
    }

    override fun onPostLoaded(post: DsApiPost) {
        feedAdapter?.updatePost(post, "UNKNOWN")
    }

    /**
     * Posts without an id are ignored. Live streams open directly, and a permalink the deep-link
     * handler recognises navigates to its in-app destination. Everything else goes through
     * openPost.
     */
    override fun onPostActionClick(postView: PostView) {
        val post = postView.tag as? DsApiPost ?: return
        if (TextUtils.isEmpty(post.postId)) return

        if (post.isLiveStream) {
            liveStreamHandler?.openLiveStream(post)
        } else {
            val handler = getDeepLinkHandler()
            if (handler.matches(post.cleanPermaLink)) {
                ActivityNavigator.navigate(context, handler.getDestination(), handler.getBundleBuilder().build())
            } else {
                openPost(postView.isVideoPlaying(), post.postId, null, false)
            }
        }
    }

    /**
     * Media events are reported only while the fragment counts as resumed.
     */
    override fun onMediaViewEvent(
        defaultVideoPlayerEventListener: MediaViewTracker,
        eventType: DsApiEnums.MediaViewEventTypeEnum
    ) {
        if (isResumed2) {
            val post = defaultVideoPlayerEventListener.getTag() as? DsApiPost
            MediaViewTracker.postMediaViewed(eventType, post?.postId, null, null)
        }
    }

    /**
     * 6463 is the request code onLikeClicked passes to likePost, so that reply refreshes the post
     * and reports reaction errors. 1232599 is the summary fetch from handleNotificationsState,
     * which shows a toast when handleApiErrors returns false. Other codes are ignored.
     */
    override fun onResponse(response: DsApiResponse<*>?, requestCode: Int, extra: Any?) {
        if (requestCode != 6463) {
            if (requestCode == 1232599 && !handleApiErrors(false, null, null, response?.error)) {
                ViewUtils2.showToast(context, ErrorMessages.getMessage(context, null, response?.error))
            }
        } else {
            feedAdapter?.updatePost(extra as? DsApiPost, "DISCUSSION")
            handleApiErrors(true, getString(R.string.label_rdv_reaction_error), null, response?.error)
        }
    }

    /**
     * Hides the spinner's container and sends INVISIBLE to post rows and the custom page.
     */
    override fun onVisible() {
        super.onVisible()
        (categorySpinner?.parent as? View)?.visibility = View.GONE
        dispatchHintToPosts(View.INVISIBLE)
        dispatchHintToCustomPage(View.INVISIBLE)
    }

    override fun onCommentClicked(discussionHeaderView: DiscussionHeaderView) {
        val post = discussionHeaderView.tag as? DsApiPost
        ViewDiscussionsActivity.startDiscussions(context, post?.postId, ViewDiscussionsCommentFragment::class.java.name)
    }

    /**
     * Main loading entry. In post-list mode it loads the header and, without discovery, fetches
     * categories and loads the header again. Otherwise the saved state decides: stream or none
     * reload header, page content, category and feed, while search reruns the query. Afterwards it
     * handles pending notifications, sends VISIBLE hints and may show the permission dialog.
     */
    override fun onHidden() {
        super.onHidden()
        val postList = getPostList()
        val userId = SessionManager2.getInstance().getUserId()
        if (helperActivity.getCurrentIntent() != null) {
            val intent = helperActivity.getCurrentIntent()
            // The current intent can carry a new category, which replaces the field only when the
            // extra is present.
            categoryId = intent?.getLongExtra("com.garlevio.android.voicestorm.CategoryId", categoryId) ?: categoryId
        }
        if (postList) {
            loadInitialContent()
            if (!enableCategoryDiscovery) {
                categoriesViewModel.fetchCategories(userId, { (categories, _, needsRefresh, _, landingCategoryId) ->
                    categoriesList = categories?.toMutableList()
                    ContentCache.setNeedsRefresh(needsRefresh)
                    ContentCache.setDefaultCategory(categoriesList, landingCategoryId)
                    loadInitialContent()
                }, { error ->
                    handleApiErrors(false, null, null, error)
                })
            }
        } else {
            when (viewState) {
                FeedState.STATE_NONE, FeedState.STATE_FEED_STREAM -> {
                    updateFeedHeader()
                    updateFeedPageContent()
                    loadSelectedCategory()
                    displayFeedForSelectedCategory()
                }

                FeedState.STATE_SEARCH -> {
                    onSearchStart(HomeActivity.getSearchQuery(helperActivity))
                }
            }
        }
        if (isActiveAndResumed()) {
            handleNotificationsState()
        }
        dispatchHintToPosts(View.VISIBLE)
        dispatchHintToCustomPage(View.VISIBLE)
        showPermissionDialog()
    }

    /**
     * Switches to the stream. If the cache wants fresh categories, they are fetched. Otherwise a
     * pending categoryId is selected. In discovery mode, categories are loaded when the adapter
     * has none and the title is refreshed when it has some. In spinner mode, categories are loaded
     * when the toolbar has no spinner yet.
     */
    @CallbackKeep
    fun displayFeedForSelectedCategory() {
        if (activity == null) return

        setFeedState(FeedState.STATE_FEED_STREAM)
        if (ContentCache.needsCategoryRefresh()) {
            fetchCategories()
        } else {
            val selectedCategoryId = categoryId
            if (selectedCategoryId != 0L) {
                selectCategory(selectedCategoryId)
            } else if (enableCategoryDiscovery) {
                val adapter = feedAdapter
                if (adapter != null && !adapter.hasPollOptions()) {
                    loadTrendingCategories()
                } else {
                    refreshFeedTitle(false)
                }
            } else if (SpinnerHelper.findSpinner(helperActivity) == null) {
                loadTrendingCategories()
            } else {
                refreshFeedTitle(false)
            }
        }
    }

    override fun onTabDeselected(tab: TabModel) {
    }

    override fun onNotification(notification: DsApiUserNotification, what: Int, extras: Bundle?) {
    }

    /**
     * Nothing happens once paging finished or before any page arrived. While the first page is in
     * flight, it retries every second, replacing any older retry. Example: a call at 0 ms and
     * another at 400 ms leave only the retry at 1400 ms.
     */
    @CallbackKeep
    fun fetchMorePosts() {
        if (lowerPostFinished || isFeedEmpty) return
        if (!initialFetchComplete) {
            // Retry once the initial fetch has had time to finish
            val pending = fetchMoreRunnable
            if (pending != null) {
                rootView?.removeCallbacks(pending)
            }
            val retry = Runnable { fetchMorePosts() }
            fetchMoreRunnable = retry
            rootView?.postDelayed(retry, 1000L)
            return
        }
        binding?.loadingMoreView?.visibility = View.VISIBLE

        // Captured before the request so the post-list callback can compare it after a refresh.
        val generation = feedGeneration
        if (feedViewModel.fetchPosts(postListLowerIndex, 25, { dsApiPosts ->
                binding?.loadingMoreView?.visibility = View.GONE
                // A page asked for before the last refresh is dropped.
                if (generation != feedGeneration) return@fetchPosts
                if (dsApiPosts.isNotEmpty()) {
                    postListLowerIndex += dsApiPosts.size
                    reportDuplicatePosts(feedAdapter?.posts, dsApiPosts)
                    feedAdapter?.addPosts(dsApiPosts)
                } else {
                    lowerPostFinished = true
                }
            }, { error ->
                handleApiErrors(true, null, createCallback("fetchMorePosts"), error)
                binding?.loadingMoreView?.visibility = View.GONE
            })
        ) {
            binding?.loadingMoreView?.visibility = View.GONE
            return
        }
        if (viewState == FeedState.STATE_SEARCH) {
            FeedTaskFragment.getOrCreate(parentFragmentManager)
                .startPostSearch(
                    HomeActivity.getSearchQuery(helperActivity),
                    createCallback("onMoreSearchResults"),
                    searchLowerIndex,
                    25
                )
        } else {
            val selectedCategoryId = ContentCache.getSelectedCategoryId()
            val moreCallback = createCallback("onMorePostsCategory").withArgs(selectedCategoryId, feedGeneration)
            // The category id and the refresh count are bound into the callback, so
            // onMorePostsCategory can drop pages for a category that is no longer selected or
            // that were asked for before a refresh.
            SubscriptionsTaskFragment.obtain(fragmentManager)
                .loadPostsCategories(moreCallback, selectedCategoryId, 465, false, lowerPostIndex, 25)
        }
    }

    override fun onTabReselected(tab: TabModel) {
    }

    /**
     * Opens the image pager at the tapped option, using image models sized to the screen width.
     */
    override fun onItemClick(pollOptionGroupView: PollOptionGroupView, pollOptionId: Long, position: Int) {
        if (helperActivity == null) return
        val viewModel = pollOptionGroupView.imageQuickPollViewModel ?: return
        ImagePager.showFragment(parentFragmentManager, viewModel.getImageModels(helperActivity.getScreenWidth()), position)
    }

    override fun onPostEvent(post: DsApiPost, what: Int, vararg args: Any?) {
        feedAdapter?.updatePost(post, "DISCUSSION")
    }

    /**
     * While resumed, urgent notifications are dispatched at once. Otherwise only a summary with
     * what == 7 is kept as pending, for the next onHidden to handle.
     */
    override fun onSummary(userNotificationsSummary: ContentCache.NotificationSummaryHolder, what: Int) {
        if (isResumed2 && lifecycle.currentState == Lifecycle.State.RESUMED) {
            notificationsPending = false
            ContentCache.dispatchUrgentNotifications(userNotificationsSummary.summary)
        } else if (what == 7) {
            notificationsPending = true
        }
    }

    override fun onTertiaryShare(v: ShareView) {
        val post = v.tag as? DsApiPost
        sharedPost = post
        shareWithDefaults(null, "Facebook", post?.postId)
    }

    /**
     * Records the view date for the tapped category. When setUserSphere returns false and the
     * category cache is invalid, only the title is refreshed. Otherwise the category is loaded
     * with a progress message. The tab's position becomes the adapter's page offset.
     */
    override fun onTabSelected(tab: TabModel) {
        val category = tab.tag as DsApiCategory?
        if (category != null) {
            val selectedCategoryId = category.id
            categoriesViewModel.setLastViewedDate(selectedCategoryId, Date())
            if (!ContentCache.setUserSphere(selectedCategoryId) && !ContentCache.isCategoryCacheValid()) {
                refreshFeedTitle(false)
            } else {
                showLoadingAndLoadCategory(getString(R.string.progress_loading_1s_category, ContentCache.getCategoryName()), true)
            }
        }
        tab.adapterPosition?.let { categoryIndex -> feedAdapter?.pageOffset = categoryIndex.toInt() }
    }

    override fun onTitleClick(documentsView: DocumentsView) {
        val post = documentsView.tag as? DsApiPost ?: return
        openPost(false, post.postId, null, false)
    }

    /**
     * Runs only while resumed with a context. Discovery mode puts the categories into the adapter
     * and marks the selected one viewed. Spinner mode fills the toolbar spinner, using a single
     * "all categories" entry when the cache has none, and selects the cached index.
     */
    fun setupCategoryNavigation() {
        if (!isResumed2) return
        val context = context ?: return
        feedAdapter?.pageListener = customPageViewModel
        feedAdapter?.defaultViewType = 0
        setFeedState(FeedState.STATE_FEED_STREAM)
        if (enableCategoryDiscovery) {
            requireActivity().title = ContentCache.getCategoryName()
            feedAdapter?.pollOptions = categoriesViewModel.getVisibleCategories()
            feedAdapter?.pageOffset = categoriesViewModel.getSelectedIndex()
            categoriesViewModel.markSelectedCategoryViewed()
            updateState(null, false)
        } else {
            requireActivity().title = null
            val spinner = SpinnerHelper.obtainSpinner(helperActivity)
            categorySpinner = spinner
            spinner?.onItemSelectedListener = this
            var categories: MutableList<DsApiCategory>? = ContentCache.getCategoryList()
            if (categories == null) {
                categories = ArrayList()
                val category = DsApiCategory()
                category.name = getString(R.string.all_categories)
                categories.add(category)
            }
            spinnerCategories = ArrayList()
            for (category in categories) {
                spinnerCategories?.add(category)
            }
            val adapter = DropdownAdapter(helperActivity.getToolbar().context, spinnerCategories ?: emptyList())
            categorySpinner?.adapter = adapter
            // The dropdown takes three quarters of the screen width; for example, 1080 px gives
            // 810 px.
            categorySpinner?.dropDownWidth = ViewUtils.getScreenWidth(context) * 3 / 4
            categorySpinner?.setSelection(ContentCache.getCategoryIndex())
        }
    }

    /**
     * Disables the like control and tells the post holder the like started. The request uses code
     * 6463 and FRAGMENT_TAG, so its reply arrives in onResponse and onStop can cancel it.
     */
    override fun onLikeClicked(discussionHeaderView: DiscussionHeaderView) {
        val post = discussionHeaderView.tag as? DsApiPost
        discussionHeaderView.setEnabledForLike(false)
        val holder = binding?.recyclerView?.findViewHolderForAdapterPosition(discussionHeaderView.getAdapterPosition())
        if (holder is PostViewHolder) {
            holder.onLikeStarted()
        }
        feedViewModel.likePost(requireContext(), post?.postId, 6463, FRAGMENT_TAG)
    }

    override fun onLinkClick(view: View) {
        val link = view.tag as? DsApiCustomLink ?: return
        QuickLinkView.open(view.context, link, DsApiEnums.CustomLinkTypeEnum.QuickLinks)
    }

    /**
     * 11446 is the share request from shareWithDefaults. For 1967 with RESULT_OK, the returned
     * category opens its detail screen in discovery mode or is selected in the spinner. Other
     * codes go to the live-stream handler and then to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11446) {
            SharePostV8Fragment.handleShareResult(resultCode, data, parentFragmentManager)
        } else if (requestCode == 1967) {
            if (resultCode == Activity.RESULT_OK) {
                val selectedCategoryId = data?.getLongExtra("BUNDLE_CATEGORY_ID", 0L) ?: 0L
                if (enableCategoryDiscovery) {
                    ActivityNavigator.navigate(
                        context,
                        ActivityNavigator.Destination.CategoryDetail,
                        BundleBuilder.create().putLong("com.garlevio.android.voicestorm.CategoryId", selectedCategoryId).build()
                    )
                } else {
                    categorySpinner?.setSelection(ContentCache.indexOfCategory(selectedCategoryId))
                }
            }
        } else {
            liveStreamHandler?.handleActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Bookmarking may also show the save tip, whose buttons reach onPositiveButtonClick and
     * onNegativeButtonClick. Unsubscribing asks for confirmation first, while subscribing does
     * not. Each button toggles its own state without waiting for the request.
     */
    override fun onClick(v: View) {
        val post = v.tag as? DsApiPost
        when (v.id) {
            R.id.bookmark_button -> {
                val user: DsApiUser = SessionManager2.getInstance().getUser()
                toggleBookmark(user, post)
                if (EncryptedKeys.shouldShowTip(context, "popup_id_save_post")) {
                    val popup = PopupDialogFragment.newInstance(
                        getString(R.string.save_post_tip_title),
                        getString(R.string.save_post_tip_message), R.drawable.ic_save_post_tip
                    )
                    popup.setPositiveText(getString(R.string.save_post_tip_ok))
                    popup.setNegativeText(getString(R.string.save_post_tip_no))
                    popup.setCancelable(true)
                    popup.setListener(this)
                    popup.show(parentFragmentManager, PopupDialogFragment.TAG)
                }
            }

            R.id.back_button -> if (activity != null) {
                activity?.finish()
                activity?.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
            }

            R.id.subscription_button -> {
                val button = v as? SubscriptionButton
                if (button != null && button.isSubscribed()) {
                    ThemedDialogBuilder(context).setTitle(R.string.unsubscribe_title).setMessage(R.string.unsubscribe_message)
                        .setPositiveButton(R.string.unsubscribe_ok) { _, _ ->
                            unsubscribeCurrentCategory()
                            button.toggle()
                        }
                        .setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                        .create().show()
                } else {
                    subscribeCurrentCategory()
                    button?.toggle()
                }
            }

            R.id.explore_categories_button -> ActivityNavigator.navigate(
                requireActivity(),
                ActivityNavigator.Destination.CategoryExploreList, null
            )

            R.id.manage_feed_button -> ActivityNavigator.navigate(
                activity,
                ActivityNavigator.Destination.ManageFeedActivity, null
            )

            R.id.send_to_task -> sendPostToTask(post)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        helperActivity.invalidateOptionsMenu()
    }

    /**
     * notificationsPending starts true, so the first onHidden checks for pending notifications.
     * Intent extras configure the mode; trendingType comes from the fragment arguments instead. A
     * category id that arrived with a notification id is passed to the view model as 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationsPending = true
        setHasOptionsMenu(true)
        customPageViewModel = ViewModelProvider(this).get(CustomPageViewModel::class.java)
        feedViewModel = ViewModelProvider(this, FeedViewModel.Factory()).get(FeedViewModel::class.java)
        categoriesViewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)
        categoryId = requireActivity().intent.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0L)
        isFeedListMode = requireActivity().intent.getBooleanExtra("com.garlevio.android.voicestorm.FeedList", false)
        showCategoryCard = requireActivity().intent
            .getBooleanExtra("com.garlevio.android.voicestorm.ShowCategoryCard", false)
        val preventRefresh = requireActivity().intent
            .getBooleanExtra("com.garlevio.android.voicestorm.PreventRefresh", false)
        feedViewModel.setRefreshEnabled(!preventRefresh)
        trendingType = HelperFragment.getEnumFromBundle(
            DsApiEnums.TrendingTypeEnum::class.java, args,
            "com.garlevio.android.voicestorm.TrendingType"
        ) as DsApiEnums.TrendingTypeEnum?
        recommendedPosts = requireActivity().intent
            .getBooleanExtra("com.garlevio.android.voicestorm.RecommendedPosts", false)
        activityTitle = requireActivity().intent.getStringExtra("com.garlevio.android.voicestorm.ActivityTitle")
        isFeaturedCategory = requireActivity().intent
            .getBooleanExtra("com.garlevio.android.voicestorm.IsFeaturedCategory", true)
        val isFromNotification = categoryId != 0L && DsApiFcmListenerService.hasNotificationId(requireActivity().intent)
        feedViewModel.setCategoryId(if (!isFromNotification) categoryId else 0L)
        feedViewModel.setTrendingType(trendingType)
        feedViewModel.setRecommendedPosts(recommendedPosts)
        showcaseArea = ContentCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_feed_action_menu, menu)
        (activity as? HomeActivity)?.setupSearchView(menu.findItem(R.id.menu_action_search), this)
        helperActivity?.refreshMenuTint()
    }

    /**
     * Stable ids and the header flag are set before the adapter is attached. A restored search
     * state reruns the saved query. A non-empty stream reference name from the arguments is stored
     * in the cache. Observer registrations here are undone in onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FeedFragmentBinding.inflate(inflater, container, false)
        setContentView(binding?.root)
        showImage(R.drawable.action_bar_logo)
        val scrollInset = helperActivity.estimateViewWidth(binding?.recyclerView, container)

        feedAdapter = FeedAdapter(requireContext(), scrollInset).apply {
            setListeners(this@FeedFragment)
        }
        feedAdapter?.setHasStableIds(true)
        feedAdapter?.headerVisible = showCategoryCard
        binding?.recyclerView?.adapter = feedAdapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context, 1, false)
        if (savedInstanceState != null) {
            viewState = FeedState.values()[savedInstanceState.getInt(
                "SAVE_STATE",
                FeedState.STATE_NONE.ordinal
            )]
            if (viewState == FeedState.STATE_SEARCH) {
                onSearchStart(HomeActivity.getSearchQuery(helperActivity))
            }
        }

        val streamRefName = args.getString("com.garlevio.android.voicestorm.StreamRefName")
        if (!TextUtils.isEmpty(streamRefName)) {
            ContentCache.setStreamRef(streamRefName)
        }
        ContentCache.registerNotificationObserver(this)
        (helperActivity as? NavigationActivity)?.addTabListener(this)

        customPageViewModel.setListener(this)

        liveStreamHandler = ActivityResultHelper(activity)
        swipeRefresh.isEnabled = feedViewModel.isRefreshEnabled()
        return rootView
    }

    /**
     * Reverses the registrations made in onCreateView, and also removes the toolbar spinner.
     */
    override fun onDestroyView() {
        feedAdapter?.unregisterPostObserver()
        (activity as? NavigationActivity)?.removeTabListener(this)
        SpinnerHelper.removeSpinner(helperActivity.getToolbar())
        ContentCache.unregisterNotificationObserver(this)
        super.onDestroyView()
    }

    /**
     * A position one past the last category is the manage-feed entry. With manage rights, it
     * reselects the current category and opens the manage screen. Other positions select the
     * category like onTabSelected and update the spinner's accessibility description. The overlay
     * tips open on each selection while they remain enabled.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val categories = spinnerCategories
        if (categories != null && position == categories.size) {
            if (ContentCache.getCategories()?.canManageSubscriptions == true) {
                categorySpinner?.setSelection(ContentCache.getCategoryIndex())
                ActivityNavigator.navigate(
                    requireActivity(),
                    ActivityNavigator.Destination.ManageFeedActivity,
                    null
                )
                categorySpinner?.contentDescription = getString(R.string.manage_feed) + ", Selected"
            }
        } else {
            if (!ContentCache.setUserSphere(id) && !ContentCache.isCategoryCacheValid()) {
                refreshFeedTitle(false)
            } else {
                showLoadingAndLoadCategory(getString(R.string.progress_loading_1s_category, ContentCache.getCategoryName()), true)
            }
            categorySpinner?.let { spinner ->
                val filterLabel = getString(R.string.filter_by_category)
                val categoryName = spinnerCategories?.get(position)?.name
                spinner.contentDescription = filterLabel + ", " + categoryName + ", Selected"
            }
        }
        if (shouldShowOverlayTips) {
            startActivity(Intent(context, OverlayTipsActivity::class.java))
        }
    }

    override fun onNegativeButtonClick() {
    }

    /**
     * The feed, survey data and adapter are cleared only when ContentCache.setStreamRef(null)
     * returns true.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        if (ContentCache.setStreamRef(null)) {
            ContentCache.clearFeedState()
            SurveyRepository.instance.clear()
            feedAdapter?.posts = emptyList()
            feedAdapter?.notifyDataSetChanged()
        }
    }

    override fun onPositiveButtonClick() {
        (helperActivity as? NavigationActivity)?.openDrawer()
    }

    /**
     * Search is offered only in the main feed and only when categories exist.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.menu_action_search).isVisible = !categoriesEmpty && !isFeedListMode && !showCategoryCard
        helperActivity.refreshMenuTint()
    }

    /**
     * Refreshes only when enabled, not already loading and not searching. It clears the scroll bar
     * selection and the list, then bumps feedGeneration so pages requested earlier are dropped. It
     * resets the category and search offsets; getPostList resets its own. Otherwise the spinner
     * simply stops.
     */
    @CallbackKeep
    override fun onRefresh() {
        if (!feedViewModel.isRefreshEnabled()) {
            return
        }
        if (feedAdapter?.loading != true && viewState != FeedState.STATE_SEARCH) {
            customPageViewModel.setStale(showcaseArea, true)
            feedViewModel.setReloading(true)
            val index = feedAdapter?.scrollBarPosition
            if (index != null) {
                val holder = binding?.recyclerView?.findViewHolderForAdapterPosition(index)
                if (holder != null) {
                    val itemView = holder.itemView
                    if (itemView is CategoryScrollBar) {
                        itemView.clearSelection()
                    }
                }
            }
            feedAdapter?.clear()
            feedGeneration++
            lowerPostIndex = 0
            searchLowerIndex = 0
            updateState(null, true)
            if (getPostList()) {
                loadInitialContent()
            } else {
                when (viewState) {
                    FeedState.STATE_NONE, FeedState.STATE_FEED_STREAM -> {
                        updateFeedHeader()
                        updateFeedPageContent()
                        if (enableCategoryDiscovery) {
                            categoriesViewModel.invalidate()
                            displayFeedForSelectedCategory()
                        } else {
                            showLoadingAndLoadCategory(
                                getString(R.string.progress_loading_1s_category, ContentCache.getCategoryName()),
                                true
                            )
                        }
                    }

                    FeedState.STATE_SEARCH -> {
                        updateState(null, false)
                    }
                }
            }
            return
        }
        swipeRefresh.isRefreshing = false
        super.updateState(null, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("SAVE_STATE", viewState.ordinal)
    }

    /**
     * Empty queries return to the feed. Otherwise it enters search, stores the term, and requests
     * the first 25 results from offset 0, which arrive in onSearchResults.
     */
    @CallbackKeep
    override fun onSearchStart(query: String?) {
        if (!TextUtils.isEmpty(query)) {
            setFeedState(FeedState.STATE_SEARCH)
            lowerPostFinished = false
            ContentCache.setSearchTerm(query)
            showImage(0)
            updateState(getString(R.string.search_fragment_searching_text, query), true)
            searchLowerIndex = 0
            FeedTaskFragment.getOrCreate(parentFragmentManager)
                .startPostSearch(query, createCallback("onSearchResults"), searchLowerIndex, 25)
            AnalyticsDispatcher.dispatchEvent(SearchPosts(query))
        } else {
            displayFeedForSelectedCategory()
        }
    }

    /**
     * Cancels background jobs tagged with FRAGMENT_TAG, such as likes still queued from
     * onLikeClicked.
     */
    override fun onStop() {
        super.onStop()
        VoiceStormApp.instance.jobManager.cancelJobsInBackground(null, TagConstraint.ANY, FRAGMENT_TAG)
    }

    override fun onQuaternaryShare(v: ShareView) {
        val post = v.tag as? DsApiPost
        sharedPost = post
        shareWithDefaults(null, null, post?.postId)
    }

    override fun onReactionSelected(v: View, reactionType: DsApiEnums.ProviderReactionTypeEnum) {
        val post = v.tag as? DsApiPost
        val imagePosition = (v as? PostView)?.mediaView?.currentlyDisplayedImagePosition
        shareWithDefaults(reactionType, null, post?.postId, imagePosition)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
    }

    /**
     * A reaction URL, when one applies, is opened instead of sharing. Otherwise the share screen
     * starts with request code 11446, which onActivityResult passes to SharePostV8Fragment.
     */
    fun shareWithDefaults(
        reactionType: DsApiEnums.ProviderReactionTypeEnum?,
        shareType: String?,
        postId: String?,
        currentlyDisplayedImagePos: Int? = null
    ) {
        if (SharePostTaskFragment.openReactionUrl(helperActivity, ContentCache.getPost(postId), reactionType)) {
            return
        }
        val args = BundleBuilder.create()
            .putString("com.garlevio.android.voicestorm.PostId", postId)
            .putSerializable("com.garlevio.android.voicestorm.ReactionType", reactionType)
            .putInteger("com.garlevio.android.voicestorm.PostSelectedImagePosition", currentlyDisplayedImagePos)
            .putString("BUNDLE_SHARE_TYPE", shareType)
            .build()
        startActivityForResult(ActivityNavigator.createShareIntent(requireContext(), args), 11446)
    }

    override fun onScrolledToTop() {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * In discovery mode the base view always clears its own status, and the adapter shows loading
     * instead. When the adapter reports a change, refreshCurrentItem rebinds 500 ms later. Spinner
     * mode uses the base view's status.
     */
    override fun updateState(message: String?, showProgress: Boolean) {
        if (enableCategoryDiscovery) {
            super.updateState(null, false)
            if (feedAdapter?.setLoadingState(message, showProgress) == true) {
                rootView.postDelayed({ refreshCurrentItem() }, 500L)
            }
        } else {
            super.updateState(message, showProgress)
        }
    }

    override fun onSurveyResults(post: DsApiPost, surveyResults: DsApiSurveyResults) {
        feedAdapter?.updatePost(post, "QUICK_POLL_RESULTS")
    }

    override fun onViewed() {
    }

    override fun onLinkClick(postId: String) {
        openPost(false, postId, null, true)
    }
}
