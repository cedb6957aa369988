/*
 * Shows a feed of posts to a signed-out user, with a header that asks them to log in or, when
 * guest access is enabled, to create an account. onCreateView builds the view model, binding and
 * FeedAdapter, then observeViewModel subscribes to three view-model sources. The feed posts go
 * through handlePostsResult into the adapter. The page id loads a custom page whose modules come
 * back through onPageLoaded. The top items fill the adapter's topItems. Most post interactions
 * from the adapter's FeedListener callbacks end in openLogin, while item, link and action clicks
 * open posts or quick links directly. sphereId and loginResult are restored from saved state and
 * travel in the navigation bundles.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.api.BundleBuilder
import app.api.ItemDecorations
import app.api.MediaViewTracker
import app.api.Result
import model.CategoryItem
import core.AppConfig
import app.core.DsError
import app.databinding.FragmentPublicFeedBinding
import app.locale.LanguageManager
import app.locale.ViewUtils
import app.feed.PublicFeedRepository
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.feed.FeedAdapter
import com.garlevio.android.voicestorm.feed.FeedListener
import com.garlevio.android.voicestorm.feed.ShareView
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.android.voicestorm.media.ExoVideoPlayer
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dscore.ui.components.TabModel
import com.garlevio.feed.ui.CategoryCardView

/**
 * Registered as the adapter's FeedListener, so every row callback lands here; callbacks with empty
 * bodies deliberately ignore that event on this feed.
 */
class PublicFeedFragment : ProgressFragment(), FeedListener {
    companion object {
        val fragmentTag: String
            get() = FRAGMENT_TAG
        /**
         * Held in the companion object, so it is shared by all instances and replaced each time
         * onCreateView runs.
         */
        private var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory? = null
        private val FRAGMENT_TAG = PublicFeedFragment::class.java.name + ".FRAGMENT_TAG"
    }

    /**
     * Zero or below means no sphere is known yet; openLogin then fills it from AppConfig before
     * building its bundle.
     */
    private var sphereId: Long = 0
    /**
     * Restored from saved state and forwarded unchanged when a full post is opened; openLogin
     * sends its own fixed value instead.
     */
    private var loginResult = 0
    private lateinit var publicFeedViewModel: PublicFeedViewModel
    lateinit var binding: FragmentPublicFeedBinding
    private lateinit var customPageViewModel: CustomPageViewModel
    private lateinit var feedPostAdapter: FeedAdapter

    /**
     * Forwards the display hint to every post view currently in the list.
     */
    private fun dispatchDisplayHint(displayHint: Int) {
        // Only the row views currently attached to the list are counted, so recycled or off-screen
        // rows do not receive the hint.
        val childCount: Int = binding.postsList.getChildCount()
        for (i in 0 until childCount) {
            val child: View? = binding.postsList.getChildAt(i)
            // Rows whose layout has no PostView give null here and are skipped.
            val postView: PostView? = child?.findViewById<PostView>(R.id.postView)
            if (postView != null) {
                postView.dispatchDisplayHint(displayHint)
            }
        }
    }

    private fun observeViewModel() {
        val pageId = publicFeedViewModel.customPageId
        val adapterListData = publicFeedViewModel.getFeedPosts()
        val postsResult = publicFeedViewModel.loadFeed(0, false, null, null)
        postsResult.observe(viewLifecycleOwner) { result: Result ->
            postsResult.removeObservers(viewLifecycleOwner)
            handlePostsResult(result)
        }
        pageId.observe(viewLifecycleOwner) { id: String? ->
            pageId.removeObservers(viewLifecycleOwner)
            // The page load reports back through this fragment's onPageLoaded, which stores the
            // modules as adapter extras.
            customPageViewModel.setListener(this)
            customPageViewModel.loadPage(id)
        }
        adapterListData.observe(viewLifecycleOwner) { result: Result ->
            val data = (result as? Result.Success)?.value as List<*>?
            adapterListData.removeObservers(viewLifecycleOwner)
            if (data != null) {
                feedPostAdapter.topItems = data
            }
        }
    }

    private fun onLoginClick(view: View) {
        openLogin(view, false)
    }

    private fun onCreateAccountClick(view: View) {
        openLogin(view, true)
    }

    private fun handlePostsResult(result: Result) {
        if (result is Result.Success) {
            val posts = result.value as List<DsApiPost>?
            if (posts != null) {
                for (post in posts) {
                    // Every incoming post is marked sharable before the adapter sees it.
                    post.sharable = true
                }
                // The adapter's default view type is set before the post list is swapped in.
                feedPostAdapter.defaultViewType = 3
                feedPostAdapter.posts = posts
                // The whole list is replaced, so a full rebind is requested rather than per-item
                // changes.
                feedPostAdapter.notifyDataSetChanged()
                // The refresh indicator is cleared only on a non-null successful list.
                swipeRefresh!!.isRefreshing = false
            }
        } else if (result is Result.Failure) {
            val errorMessage: String = getString(R.string.error_unable_retrieve_posts)
            // The failure payload is expected to be a DsError; its API response may be null, in
            // which case null is passed as the error.
            val dsApiResponse: DsApiResponse<*>? = (result.failure as DsError).dsApiResponse
            handleApiErrors(true, errorMessage, null, dsApiResponse?.error)
        }
    }

    /**
     * The view's tag must be a DsApiPost or null; a null tag sends a null post id. Always returns
     * true.
     */
    fun openLogin(view: View, shouldCreateAccount: Boolean): Boolean {
        val post = view.tag as DsApiPost?
        if (sphereId <= 0) {
            // Falls back to the app-wide current sphere only when no sphere was restored or set,
            // so a restored id wins.
            sphereId = AppConfig.getInstance().currentSphereId
        }
        val args: Bundle = BundleBuilder.of()
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putInt("com.garlevio.android.voicestorm.loginResult", -3)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity",
                        ActivityNavigator.Destination.PublicFeed.toString())
                .putString("com.garlevio.android.voicestorm.PostId", post?.postId)
                .putBoolean("com.garlevio.android.voicestorm.CreateAccount", shouldCreateAccount)
                .bundle
        ActivityNavigator.navigate(binding.getRoot().getContext(), ActivityNavigator.Destination.Login, args)
        return true
    }

    override fun onCaptionsChange(player: ExoVideoPlayer) {
        // The caption track dialog is built for the current app locale.
        SelectTextTrackDialog.show(childFragmentManager, player, LanguageManager.getLocale())
    }

    override fun onMediaViewEvent(defaultVideoPlayerEventListener: MediaViewTracker, eventType: DsApiEnums.MediaViewEventTypeEnum) {}
    override fun onLoadMore() {}
    override fun onSubscribeClick(model: CategoryItem, position: Int, categoryCardView: CategoryCardView) {}
    override fun onItemClick(view: View) {
        // Clicks on views tagged with anything other than a post are ignored.
        if (view.tag is DsApiPost) {
            val post = view.tag as DsApiPost
            CarouselView.openPost(binding.getRoot().getContext(), post.postId)
        }
    }

    override fun onPageLoaded(modulesMap: Map<*, *>) {
        feedPostAdapter.extras = modulesMap
    }

    override fun onResponse(errorResponse: DsApiResponse<*>?, requestCode: Int, extra: Any?) {}
    override fun onPageError(response: DsApiResponse<*>?) {}
    override fun onSecondaryShare(view: ShareView) {}
    override fun onItemClick(pollOptionGroupView: PollOptionGroupView, pollOptionId: Long, position: Int) {}
    override fun onPostChanged(post: DsApiPost) {}
    override fun onPostEvent(post: DsApiPost, what: Int, vararg args: Any) {}
    override fun onScriptResult(urlData: Map<*, *>, responseCode: Int) {}
    override fun onPrimaryShare(view: ShareView) {}
    override fun onPostContentClick(postView: PostView, post: DsApiPost) {}
    override fun onPostActionClick(postView: PostView) {
        // The tag may be null, giving a null post id in the bundle.
        val post = postView.tag as DsApiPost?
        val bundle: Bundle = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", post?.postId)
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
                .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", postView.isVideoPlaying())
                .bundle
        ActivityNavigator.navigate(activity, ActivityNavigator.Destination.PublicPostFull, bundle)
    }

    override fun onTabSelected(tab: TabModel) {}
    override fun onTabReselected(tab: TabModel) {}
    override fun onTabDeselected(tab: TabModel) {}
    override fun onScrolledToTop() {}
    override fun onPostLoaded(post: DsApiPost) {}
    override fun onAnswerSubmitted(postId: String, surveyId: Long, questionId: Long, optionId: Long) {}
    override fun onSurveyResults(post: DsApiPost, surveyResults: DsApiSurveyResults) {}
    override fun onDocumentClick(documentsView: DocumentsView, documentInfo: DsApiDocumentInfo) {
        // Opening a document requires signing in, so this routes to login without the
        // account-creation flag.
        openLogin(documentsView, false)
    }

    override fun onQuaternaryShare(view: ShareView) {}
    override fun onTertiaryShare(view: ShareView) {}
    override fun onViewed() {}
    override fun onReactionSelected(view: View, reactionType: DsApiEnums.ProviderReactionTypeEnum) {}
    /**
     * Title taps are treated like document taps.
     */
    override fun onTitleClick(documentsView: DocumentsView) {
        openLogin(documentsView, false)
    }

    override fun onCountClicked(discussionHeaderView: DiscussionHeaderView, fragmentName: String?) {}
    override fun onShareClicked(discussionHeaderView: DiscussionHeaderView) {
        // Share, comment and like on a discussion header all route to login in the same way.
        openLogin(discussionHeaderView, false)
    }

    override fun onCommentClicked(discussionHeaderView: DiscussionHeaderView) {
        openLogin(discussionHeaderView, false)
    }

    override fun onLikeClicked(discussionHeaderView: DiscussionHeaderView) {
        openLogin(discussionHeaderView, false)
    }

    override fun onLinkClick(view: View) {
        // Only quick-link tags are opened; other tags do nothing.
        if (view?.tag is DsApiCustomLink) {
            val link = view.tag as DsApiCustomLink
            QuickLinkView.open(binding.getRoot().getContext(), link, DsApiEnums.CustomLinkTypeEnum.QuickLinks)
        }
    }

    /**
     * Any other generic click also routes to login.
     */
    override fun onClick(view: View) {
        openLogin(view, false)
    }

    override fun onLinkClick(postId: String) {
        val bundle: Bundle = BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId)
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
                .putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", false)
                .putBoolean("BUNDLE_POST_IMAGE_GALLERY", true)
                .bundle
        ActivityNavigator.navigate(activity, ActivityNavigator.Destination.PublicPostFull, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_sphere_sign_in_options, menu)
        val helperActivity: HelperActivity? = this.helperActivity
        if (helperActivity != null) {
            // Run after inflating so the helper activity can re-apply its tint to the newly added
            // menu items.
            helperActivity.refreshMenuTint()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without saved state the fields keep their defaults of zero.
        if (savedInstanceState != null) {
            sphereId = savedInstanceState.getLong("com.garlevio.android.voicestorm.SphereId")
            loginResult = savedInstanceState.getInt("com.garlevio.android.voicestorm.loginResult")
        }
        viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(
                VoiceStormApp.instance,
                publicFeedRepository = PublicFeedRepository.DEFAULT)
        // Obtained straight from the factory rather than through a ViewModelProvider.
        publicFeedViewModel = viewModelFactory!!.create(
                com.garlevio.android.voicestorm.publicfeed.PublicFeedViewModel::class.java)
        binding = FragmentPublicFeedBinding.inflate(inflater, container, false)
        binding.loginButton.setOnClickListener(View.OnClickListener { view: View -> onLoginClick(view) })
        // With guest access enabled, the header shows the register message and the create-account
        // button and gets no bottom padding. Otherwise the button is hidden and the header gets 16
        // dp of bottom padding.
        if (publicFeedViewModel!!.isGuestAccessEnabled) {
            binding.messageText.setText(R.string.guest_access_register_message)
            binding.createAccountButton.setVisibility(View.VISIBLE)
            binding.createAccountButton.setOnClickListener(View.OnClickListener { view: View -> onCreateAccountClick(view) })
            binding.headerLayout.setPadding(ViewUtils.dpToPx(getContext(), 16f),
                    0, ViewUtils.dpToPx(getContext(), 16f), 0)
        } else {
            binding.messageText.setText(R.string.public_feed_create_account_message)
            binding.createAccountButton.setVisibility(View.GONE)
            binding.headerLayout.setPadding(ViewUtils.dpToPx(getContext(), 16f),
                    0, ViewUtils.dpToPx(getContext(), 16f),
                    ViewUtils.dpToPx(getContext(), 16f))
        }
        observeViewModel()
        val helperActivity: HelperActivity? = this.helperActivity
        // Falls back to a width of 0 when the fragment is not hosted by a HelperActivity.
        val viewWidth: Int = if (helperActivity != null) helperActivity!!.estimateViewWidth(binding.postsList, container) else 0
        feedPostAdapter = FeedAdapter(binding.getRoot().getContext(), viewWidth)
        binding.postsList.setAdapter(feedPostAdapter)
        feedPostAdapter.setListeners(this)
        // The header's height is only known after layout, so the spacing decoration waits for the
        // first global layout pass.
        binding.headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The decoration is sized by the header's measured height and uses the base4
                // color.
                binding.postsList.addItemDecoration(ItemDecorations.SpacingDecoration(binding.headerLayout.getMeasuredHeight(), 0, ContextCompat.getColor(binding.getRoot().getContext(), R.color.ds_base4)))
                // Removing the listener keeps later layout passes from stacking more decorations.
                binding.headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        })
        // The base ProgressFragment hosts the binding's root, and the rootView it exposes is what
        // gets returned.
        setContentView(binding.getRoot())
        // Scoped to this fragment through ViewModelProvider, unlike the feed view model above.
        customPageViewModel = ViewModelProvider(this).get(com.garlevio.android.voicestorm.custompage.CustomPageViewModel::class.java)
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Post views are told they are hidden while the fragment is paused.
        dispatchDisplayHint(View.INVISIBLE)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Re-subscribes so a pull-to-refresh issues a new feed load and page lookup.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // The visible hint is restored to attached post views when the fragment resumes.
        dispatchDisplayHint(View.VISIBLE)
    }
}
