/*
 * A RecyclerView adapter for a feed: a variable run of header rows (top items, a compose or
 * moderation row, a category header, extras, a category scroll bar, then a loading or empty row)
 * followed by the posts. getHeaderCount rebuilds the header layout on every call, filling
 * viewTypes and the position fields, and getItemCount, getItemId, getPost and the update methods
 * all call it so positions match the current state. getItemViewType reads viewTypes as left by the
 * most recent getHeaderCount call. View holders receive the adapter itself and read its public
 * listener fields, which setListeners fills from a single FeedListener.
 */
package com.garlevio.android.voicestorm.feed

import com.garlevio.android.voicestorm.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import feed.category.CategorySubscribeListener
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.ExoPlayerView
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges
import com.garlevio.feed.ui.CategoryScrollBar
import com.garlevio.feed.ui.TabBarAdapter
import databinding.ItemAttachmentsBinding
import app.databinding.ItemCategoryHeaderBinding
import databinding.ItemEmptyFeedBinding
import app.databinding.ItemCustomPageBinding
import app.databinding.ItemComposeBinding
import databinding.ItemPostBinding
import databinding.ItemPostComposeBinding
import app.databinding.ItemProgressBinding
import app.extensions.toCategoryItem
import app.api.EndlessScrollAdapter
import app.api.MediaViewTracker
import app.api.ContentCache
import app.feed.category.CategoryScrollBarViewHolder
import app.feed.category.ProgressViewHolder
import model.CategoryItem
import config.SessionManager2
import text.StringUtils
import util.ColorUtils2

class FeedAdapter(
    val context: Context,
    val viewMode: Int,
) : EndlessScrollAdapter() {
    /**
     * Shared by most view holder inflations; the LOADING row builds its own inflater from the same
     * context.
     */
    private val inflater = LayoutInflater.from(this.context)

    /**
     * Spacing of 8dp converted to pixels.
     */
    val itemSpacing: Int = ColorUtils2.dpToPx(this.context, 8.0f)

    /**
     * Returns the post shown at the given adapter position.
     */
    fun getPost(position: Int): DsApiPost? = posts[position - getHeaderCount()]

    // Listeners exposed to the view holders.
    var postListener: PostView.ReactionCallback? = null
        /**
         * Every listener below can only be assigned inside the adapter, in practice through
         * setListeners.
         */
        private set
    var documentsListener: DocumentsView.DocumentEventListener? = null
        private set
    var discussionHeaderListener: DiscussionHeaderView.ActionListener? = null
        private set
    var shareListener: ShareView.ShareListener? = null
        private set
    var attachmentListener: MediaViewTracker.MediaViewListener? = null
        private set
    var quickPollListener: QuickPollView.AnswerListener? = null
        private set
    var pollOptionListener: PollOptionGroupView.OnPollOptionImageClickListener? = null
        private set
    var quickLinkListener: QuickLinkView.LinkClickListener? = null
        private set
    var carouselListener: CarouselView.CarouselItemListener? = null
        private set
    var exoPlayerListener: ExoPlayerView.CaptionsChangeListener? = null
        private set
    var categorySubscribeListener: CategorySubscribeListener? = null
        private set
    var clickListener: View.OnClickListener? = null
        private set
    var emptyClickListener: View.OnClickListener? = null
        private set
    var sectionClickListener: View.OnClickListener? = null
        private set
    var feedListener: TabBarAdapter.TabSelectionListener? = null
        private set
    var footerListener: ContentCache.PostObserver? = null
        private set
    var postCallback: PostView.PostActionListener? = null
        private set
    /**
     * Unlike the other listeners, this one is publicly writable and is not set by setListeners.
     */
    var pageListener: CustomPageViewModel? = null

    var isExpanded = false
        private set

    /**
     * Enables the post compose and moderation rows, depending on the user's
     * privileges.
     */
    var privilegesEnabled = false

    /**
     * Read through isCategoryHeaderVisible to decide whether getHeaderCount adds the CATEGORY row.
     */
    var headerVisible = false

    /**
     * The [DsApiCategory] bound to the category header.
     */
    var category: DsApiCategory? = null
    /**
     * The position fields below are written by getHeaderCount; a field is only overwritten when
     * its row is present, so a value can outlive its row until clear resets it.
     */
    private var attachmentsPosition: Int? = null
    /**
     * View type returned for every row past the headers, so it must be one onCreateViewHolder
     * handles (DISCUSSION, POST or COMPACT), otherwise creation throws.
     */
    var defaultViewType = 0
    private var actionsPosition: Int? = null
    private var categoryPosition: Int? = null

    private var extrasPosition: Int? = null
    var extras: Map<*, *>? = null
        set(value) {
            // A null or empty map is stored as an empty map, so hasExtras is false in both cases.
            field = if (value.isNullOrEmpty()) emptyMap<Any, Any>() else value
            resetPosition()
        }

    /**
     * Only reset here, to 0 by clear.
     */
    var pageOffset = 0
    /**
     * A non-empty list adds the CATEGORY_SCROLL_BAR header row.
     */
    var pollOptions: List<*>? = null
    var scrollBarPosition: Int? = null
        private set
    var loadingPosition: Int? = null
        private set
    private var emptyPosition: Int? = null

    var subtitle: String? = null
        private set
    var pageTitle: String? = null
        private set
    var loading = false
        private set

    var topItems: List<*>? = emptyList<Any>()
        set(value) {
            // Same normalisation as extras: null becomes an empty list, and hasTopItems decides
            // the ATTACHMENTS row.
            field = if (value.isNullOrEmpty()) emptyList<Any>() else value
            resetPosition()
        }

    /**
     * Backing list exposed directly by the posts getter; clear swaps in a new list instead of
     * emptying this one.
     */
    private var mPosts: MutableList<DsApiPost> = ArrayList()

    /**
     * Used for a COMPLETE refresh of the post list.
     */
    var posts: List<DsApiPost>
        get() = mPosts
        set(value) {
            // The setter copies the given list's contents into mPosts rather than keeping the
            // caller's list.
            resetPosition()
            mPosts.clear()
            mPosts.addAll(value)
        }

    /**
     * View types corresponding to each header item we currently display. The
     * array length helps us determine how many total header items we have.
     */
    private var viewTypes = intArrayOf()

    /**
     * Linear scan matching postId with StringUtils.areEqualText; returns the index within the
     * posts list, not the adapter position, or -1 when no post matches.
     */
    private fun indexOfPost(post: DsApiPost): Int {
        val list = posts
        val size = list.size
        for (i in 0 until size) {
            if (StringUtils.areEqualText(post.postId, list[i].postId)) {
                return i
            }
        }
        return -1
    }

    private fun isCategoryHeaderVisible(): Boolean = headerVisible

    /**
     * Returns the first payload when it is a String; an empty payload list or a non-String first
     * payload gives an empty string.
     */
    private fun getFirstPayload(payloads: List<Any>): String {
        var payload = ""
        if (payloads.isNotEmpty()) {
            try {
                payload = payloads[0] as String
            } catch (e: Exception) {
                // Payloads that are not strings are ignored.
            }
        }
        return payload
    }

    /**
     * Rebuilds [viewTypes] and the header positions, and returns the number of
     * header items.
     */
    fun getHeaderCount(): Int {
        // Six slots cover the most headers possible: attachments, compose or moderation, category,
        // extras, scroll bar, and loading or empty.
        val types = IntArray(6)
        var count = 0
        if (hasTopItems()) {
            attachmentsPosition = 0
            types[0] = ATTACHMENTS
            count = 1
        }
        // canCreatePost and canModerate cannot both be true, and POST_COMPOSE is tested first, so
        // at most one action row appears.
        if (canCreatePost() || canModerate()) {
            actionsPosition = count
            if (canCreatePost()) {
                types[count] = POST_COMPOSE
            } else if (canModerate()) {
                types[count] = MODERATION_TOOLS
            }
            count++
        }
        // Example: top items present, user can post, header visible, no extras or poll options,
        // not loading, no posts gives ATTACHMENTS, POST_COMPOSE, CATEGORY, EMPTY and a count of 4.
        if (isCategoryHeaderVisible()) {
            categoryPosition = count
            types[count] = CATEGORY
            count++
        }
        if (hasExtras()) {
            extrasPosition = count
            types[count] = EXTRAS
            count++
        }
        if (hasPollOptions()) {
            scrollBarPosition = count
            types[count] = CATEGORY_SCROLL_BAR
            // With a scroll bar present, emptyPosition is cleared here, though the EMPTY branch
            // below can set it again when posts are empty.
            emptyPosition = null
            count++
        }
        // Loading takes precedence: the EMPTY row is only added when not loading and there are no
        // posts.
        if (loading) {
            loadingPosition = count
            types[count] = LOADING
            count++
        } else if (posts.isEmpty()) {
            types[count] = EMPTY
            emptyPosition = count
            count++
        }
        // The trimmed copy is what getItemViewType and getItemId index into.
        viewTypes = types.copyOf(count)
        return count
    }

    fun hasPollOptions(): Boolean = !pollOptions.isNullOrEmpty()

    fun canModerate(): Boolean {
        var result = false
        if (privilegesEnabled) {
            val session = SessionManager2.getInstance()
            // True when the session is a moderator or the ninth component of the privileges is
            // true, and only while privilegesEnabled is set.
            val canModerateAll = session.getPrivileges().component9()
            if (session.isModerator() || canModerateAll) {
                result = true
            }
        }
        return result
    }

    fun hasExtras(): Boolean = !extras.isNullOrEmpty()

    fun hasTopItems(): Boolean = !topItems.isNullOrEmpty()

    /**
     * True only when the first privileges component allows posting and the user is neither a
     * moderator nor granted the ninth component, making it the complement of canModerate for users
     * who may post.
     */
    fun canCreatePost(): Boolean {
        var result = false
        if (privilegesEnabled) {
            val session = SessionManager2.getInstance()
            val privileges: DsApiUserPrivileges = session.getPrivileges()
            val canPost = privileges.component1()
            val canModerateAll = privileges.component9()
            if (canPost && !session.isModerator() && !canModerateAll) {
                result = true
            }
        }
        return result
    }

    /**
     * Null posts and posts with no matching postId are ignored; a match is replaced in place and
     * its row refreshed at list index plus header count, carrying the payload to onBindViewHolder.
     */
    fun updatePost(post: DsApiPost?, payload: String?) {
        if (post == null) {
            return
        }
        val index = indexOfPost(post)
        if (index >= 0) {
            mPosts[index] = post
            notifyItemChanged(index + getHeaderCount(), payload)
        }
    }

    fun notifyCategoryChanged() {
        // Nothing is refreshed if getHeaderCount has never placed the category row.
        val position = categoryPosition
        if (position != null) {
            notifyItemChanged(position)
        }
    }

    fun unregisterPostObserver() {
        val observer = footerListener
        if (observer != null) {
            ContentCache.unregisterPostObserver(observer)
        }
    }

    /**
     * Resets header data and positions and redraws everything; the extras and topItems setters
     * normalise their values and call resetPosition.
     */
    fun clear() {
        attachmentsPosition = null
        topItems = emptyList<Any>()
        mPosts = ArrayList()
        extrasPosition = null
        extras = null
        scrollBarPosition = null
        pollOptions = null
        category = null
        pageOffset = 0
        actionsPosition = null
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Posts are hidden while loading. Example: 3 header rows and 10 posts give 13, while
        // loading gives only the header count.
        if (!loading && posts.isNotEmpty()) {
            return getHeaderCount() + posts.size
        }
        return getHeaderCount()
    }

    override fun getItemId(position: Int): Long {
        // Header rows use their view type as id, post rows use the hash of postId, or 0 when it is
        // null.
        val id = if (position >= getHeaderCount()) {
            // Relies on getPost returning a post for every position past the headers.
            getPost(position)!!.postId?.hashCode() ?: 0
        } else {
            viewTypes[position]
        }
        return id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val types = viewTypes
        // Any position past the header rows is a post row.
        return if (position < types.size) types[position] else defaultViewType
    }

    /**
     * One FeedListener object fills every listener field and the scroll listener.
     */
    fun setListeners(listener: FeedListener) {
        discussionHeaderListener = listener
        shareListener = listener
        clickListener = listener
        footerListener = listener
        setScrollListener(listener)
        postListener = listener
        postCallback = listener
        documentsListener = listener
        attachmentListener = listener
        quickPollListener = listener
        quickLinkListener = listener
        carouselListener = listener
        exoPlayerListener = listener
        pollOptionListener = listener
        categorySubscribeListener = listener
        sectionClickListener = listener
        emptyClickListener = listener
        feedListener = listener
    }

    fun addPosts(posts: List<DsApiPost>) {
        // Insertion starts at the item count taken before the new posts are appended.
        val position = itemCount
        this.mPosts.addAll(posts)
        notifyItemRangeInserted(position, posts.size)
    }

    /**
     * @see RecyclerView.Adapter.onBindViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, list: MutableList<Any>) {
        // The superclass bind runs first; the branches below then bind by holder type.
        super.onBindViewHolder(holder, position, list)
        if (holder is BasePostViewHolder) {
            val post = getPost(position) ?: return
            val payload = getFirstPayload(list)
            // A post holder first tries the payload-only update; a full bind happens only when
            // bindPayload returns false.
            if (!(holder as BasePostViewHolder).bindPayload(post, payload)) {
                (holder as BasePostViewHolder).bind(post)
            }
        } else if (holder is CategoryViewHolder) {
            // Without a category the header binds a default CategoryItem.
            val itemData: CategoryItem =
                this.category?.let { it.toCategoryItem(this.viewMode) } ?: CategoryItem()
            (holder as CategoryViewHolder).bindItem(itemData)
        } else if (holder is CommentsViewHolder) {
            (holder as CommentsViewHolder).bind()
        } else if (holder is ProgressViewHolder) {
            (holder as ProgressViewHolder).bind()
        } else if (holder is CategoryScrollBarViewHolder) {
            (holder as CategoryScrollBarViewHolder).bindCategories()
        }
    }

    /**
     * @see RecyclerView.Adapter.onCreateViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // DISCUSSION, POST and COMPACT share the item_feed layout and differ only in holder class;
        // any unlisted view type throws IllegalArgumentException.
        return when (viewType) {
            DISCUSSION -> DiscussionViewHolder(
                this,
                DataBindingUtil.inflate<ItemPostBinding>(
                    this.inflater,
                    R.layout.item_feed,
                    parent,
                    false
                )
            )

            POST -> PostViewHolder(
                this,
                DataBindingUtil.inflate<ItemPostBinding>(this.inflater, R.layout.item_feed, parent, false)
            )

            COMPACT -> CompactPostViewHolder(
                this,
                DataBindingUtil.inflate<ItemPostBinding>(this.inflater, R.layout.item_feed, parent, false)
            )

            ATTACHMENTS -> ExtrasViewHolder(this, ItemAttachmentsBinding.inflate(this.inflater, parent, false))
            EXTRAS -> CustomPageViewHolder(this, ItemCustomPageBinding.inflate(this.inflater, parent, false))
            EMPTY -> CommentsViewHolder(
                this,
                DataBindingUtil.inflate<ItemEmptyFeedBinding>(this.inflater, R.layout.item_feed_no_posts, parent, false)
            )

            POST_COMPOSE -> ActionsViewHolder(this, ItemPostComposeBinding.inflate(this.inflater, parent, false))
            MODERATION_TOOLS -> ComposeViewHolder(this, ItemComposeBinding.inflate(this.inflater, parent, false))
            CATEGORY -> CategoryViewHolder(
                this,
                ItemCategoryHeaderBinding.inflate(this.inflater, parent, false)
            )

            CATEGORY_SCROLL_BAR -> CategoryScrollBarViewHolder(
                this,
                CategoryScrollBar(this.context, null, 0, 0)
            )

            LOADING -> ProgressViewHolder(
                this,
                ItemProgressBinding.inflate(
                    LayoutInflater.from(this.context),
                    parent,
                    false
                )
            )

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * @see RecyclerView.Adapter.onViewRecycled
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only post holders hold state to release on recycling; other holders are left as they
        // are.
        if (holder is BasePostViewHolder) {
            (holder as BasePostViewHolder).recycle()
        }
    }

    /**
     * The empty row is refreshed only when its position is known and there are still no posts.
     */
    fun setSubtitle(subtitle: String?, expanded: Boolean) {
        this.subtitle = subtitle
        this.isExpanded = expanded
        val position = this.emptyPosition
        if (position != null) {
            if (posts.isEmpty()) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Returns whether the loading flag or title changed, without notifying the view; the caller
     * decides whether to refresh.
     */
    fun setLoadingState(title: String?, loading: Boolean): Boolean {
        var changed = false
        if (this.loading != loading) {
            this.loading = loading
            // No loading row is left to refresh once loading ends.
            if (!loading) loadingPosition = null
            changed = true
        }
        if (pageTitle != title) {
            pageTitle = title
            changed = true
        }
        return changed
    }

    /**
     * View types used by this adapter.
     */
    companion object {
        /**
         * View type ids; DISCUSSION, POST and COMPACT are post rows, the rest are header rows, and
         * each header id also serves as its stable item id.
         */
        const val DISCUSSION: Int = 0
        const val POST: Int = 1
        const val COMPACT: Int = 3
        const val ATTACHMENTS: Int = 4
        const val EXTRAS: Int = 5
        const val EMPTY: Int = 6
        const val POST_COMPOSE: Int = 7
        const val MODERATION_TOOLS: Int = 8
        const val CATEGORY: Int = 9
        const val CATEGORY_SCROLL_BAR: Int = 10
        const val LOADING: Int = 11
    }
}
