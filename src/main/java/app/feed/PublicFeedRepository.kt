package app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiRequestor
import api.CategoryApi
import api.requests.PostRequests
import app.api.ContentCache
import app.api.Result
import app.core.DsError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream

/**
 * The posts a visitor without a session may read, loaded a page at a time from the community's
 * public feed. Loaded posts are kept in ContentCache, so post screens find them by id.
 */
open class PublicFeedRepository {
    private val posts = ArrayList<DsApiPost>()
    private val feedPosts = MutableLiveData<Result>()
    private var hasMore = true

    /** A loaded post; an empty one (with just the id) when it is not loaded. */
    fun getPost(postId: String): DsApiPost = ContentCache.getPost(postId) ?: DsApiPost(postId = postId)

    /** Whether the last page was full, so another may follow. */
    fun canLoadMore(): Boolean = hasMore

    /** Every post loaded so far, as a success holding the list. */
    fun getFeedPosts(): LiveData<Result> = feedPosts

    /**
     * Loads page (from 0) of the public feed; the result holds that page's posts. Page 0 or
     * forceRefresh starts the feed again. Category filters are not offered to visitors.
     */
    fun loadFeed(page: Int, forceRefresh: Boolean?, categoryId: Int?, categoryTypeId: Int?): LiveData<Result> {
        val result = MutableLiveData<Result>()
        ApiRequestor.enqueue(PostRequests.getPublicPosts(null, false, page * PAGE_SIZE, PAGE_SIZE)) {
            val page0 = page == 0 || forceRefresh == true
            val loaded = (response.result as? DsApiPostStream)?.posts
            if (DsApiUtilities.isSuccess(response) && loaded != null) {
                ContentCache.storePosts(loaded)
                synchronized(posts) {
                    if (page0) posts.clear()
                    posts.addAll(loaded)
                    hasMore = loaded.size == PAGE_SIZE
                    feedPosts.postValue(Result.success(ArrayList(posts)))
                }
                result.postValue(Result.success(loaded))
            } else {
                result.postValue(Result.failure(DsError(null, response)))
            }
        }
        return result
    }

    /** The post, from what is loaded or else from the server; the result holds the post. */
    fun observePost(postId: String, include: Int): LiveData<Result> {
        val result = MutableLiveData<Result>()
        val cached = ContentCache.getPost(postId)
        if (cached != null) {
            result.value = Result.success(cached)
            return result
        }
        ApiRequestor.enqueue(PostRequests.getPost(postId, includes(include), null)) {
            val post = response.result as? DsApiPost
            if (DsApiUtilities.isSuccess(response) && post != null) {
                ContentCache.storePost(post)
                result.postValue(Result.success(post))
            } else {
                result.postValue(Result.failure(DsError(null, response)))
            }
        }
        return result
    }

    /** The community's public categories; the result holds the response. */
    fun getCategories(): LiveData<Result> {
        val result = MutableLiveData<Result>()
        Thread {
            val response: DsApiResponse<*> = CategoryApi.getCategories(true)
            result.postValue(if (DsApiUtilities.isSuccess(response)) Result.success(response) else Result.failure(DsError(null, response)))
        }.start()
        return result
    }

    private fun includes(include: Int) = DsApiEnums.PostIncludesEnum.values().filter { include and (1 shl it.ordinal) != 0 }

    companion object {
        const val PAGE_SIZE = 20

        @JvmField
        val DEFAULT = PublicFeedRepository()
    }
}
