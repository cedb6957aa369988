/*
 * Loads the member's shared-post comments a page at a time in background jobs and publishes them
 * to sharedPosts, grouped into one row per post id. loadShared clears what was gathered, bumps
 * generation and starts the first page; each later load asks for the next PAGE items, skipping as
 * many as are already held. Callbacks from a job started before the latest reset see a different
 * generation and return at once, so pages from an old load never mix into the new list. loadMore
 * starts a load only while none is running and the last page came back full.
 * ScheduledPostViewModel also calls fetchPosts to cache posts before it shows its list.
 */
package sharing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.CategoryApi
import app.api.ContentCache
import app.api.DsApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostComments
import config.SessionManager2

/**
 * The member's shared posts for SharedPostFragment: their shares (one per channel) grouped by post,
 * newest first, loaded a page at a time; each post is fetched into ContentCache for its title.
 */
class SharedPostViewModel : ViewModel() {
    private val sharedPosts = MutableLiveData<List<DsApiPostComments>>()
    private val errors = MutableLiveData<DsApiError?>()
    /**
     * Every comment received since the last loadShared, in arrival order; its size is the skip for
     * the next page request.
     */
    private val comments = ArrayList<DsApiPostComment>()
    private var userId = 0L
    /**
     * Set while a page job runs, so loadMore does not start a second one.
     */
    private var loading = false
    /**
     * Set once a page comes back shorter than PAGE, ending loadMore.
     */
    private var complete = false
    private var generation = 0

    fun getSharedPosts(): LiveData<List<DsApiPostComments>> = sharedPosts

    fun getErrors(): LiveData<DsApiError?> = errors

    /** Whether the list held is this member's and no share was made since it was loaded. */
    fun isCacheValid(userId: Long): Boolean = this.userId == userId && sharedPosts.value != null && !ContentCache.isSharesChanged()

    fun loadShared() {
        userId = SessionManager2.getInstance().session().userId
        ContentCache.setSharesChanged(false)
        comments.clear()
        // Callbacks of any job already in flight compare against this number and drop their
        // result.
        generation++
        complete = false
        load()
    }

    fun refresh() = loadShared()

    fun loadMore() {
        if (!loading && !complete) load()
    }

    /** Each row's post title. */
    fun getCaptions(items: List<DsApiPostComments>): List<String> =
        items.map { ContentCache.getPost(it.comments!![0].postId)?.title ?: "" }

    private fun load() {
        loading = true
        // After two full pages this is 40, so the third request asks for items from the 41st on.
        val skip = comments.size
        val gen = generation
        VoiceStormApp.instance.jobManager.addJobInBackground(object : DsApiTask() {
            override fun call(): DsApiResponse<*> {
                val page = CategoryApi.getUserComments(userId, skip, PAGE)
                // Posts are fetched on the job's thread, so their titles are in ContentCache
                // before onSuccess publishes the rows.
                if (DsApiUtilities.isSuccess(page)) fetchPosts(page.result.comments.orEmpty().mapNotNull { it.postId })
                return page
            }

            override fun onSuccess() {
                // A stale job leaves loading untouched, since the newer load has set it itself.
                if (gen != generation) return
                loading = false
                val page = (response.result as DsApiPostComments).comments.orEmpty()
                // A page of 20 keeps loading open; a page of 7, or an empty page after an exact
                // multiple of 20, ends it.
                complete = page.size < PAGE
                comments.addAll(page)
                // groupBy keeps the order in which post ids first appear, and a post whose
                // comments span two pages merges into its earlier row.
                sharedPosts.value = comments.groupBy { it.postId }.values.map { DsApiPostComments(it) }
            }

            override fun onFailure() {
                if (gen != generation) return
                loading = false
                errors.value = response.error
            }
        })
    }

    companion object {
        private const val PAGE = 20

        /** Puts the posts with these ids that ContentCache lacks into it. */
        @JvmStatic
        fun fetchPosts(postIds: Collection<String>) {
            // Duplicate ids are asked for once, and no request is made when every post is cached.
            val missing = postIds.distinct().filter { ContentCache.getPost(it) == null }
            if (missing.isEmpty()) return
            val posts = CategoryApi.getPosts(missing, 0, null)
            if (DsApiUtilities.isSuccess(posts)) ContentCache.storePosts(posts.result.posts)
        }
    }
}
