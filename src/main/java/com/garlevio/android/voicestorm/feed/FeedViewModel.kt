package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.ApiRequestor
import api.CategoryApi
import api.requests.PostInteractionApi
import api.requests.PostRequests
import app.api.ContentCache
import app.api.DsApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import config.SessionManager2
import permissions.PermissionState

/**
 * The feed screen's state besides its categories: whether it shows a post list (trending or
 * recommended posts) instead of a category's stream, the category the screen is about, and the
 * member's answer to the notification prompt.
 */
class FeedViewModel(private val context: Context) : ViewModel() {
    private val main = Handler(Looper.getMainLooper())
    private var refreshEnabled = true
    private var reloading = false
    private var categoryId = 0L
    private var trendingType: DsApiEnums.TrendingTypeEnum? = null
    private var recommendedPosts = false
    private var recommendedAfter: String? = null

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FeedViewModel(VoiceStormApp.instance) as T
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun isRefreshEnabled(): Boolean = refreshEnabled

    fun setReloading(reloading: Boolean) {
        this.reloading = reloading
        if (reloading) recommendedAfter = null
    }

    fun setCategoryId(categoryId: Long) {
        this.categoryId = categoryId
    }

    fun setTrendingType(trendingType: DsApiEnums.TrendingTypeEnum?) {
        this.trendingType = trendingType
    }

    fun setRecommendedPosts(recommendedPosts: Boolean) {
        this.recommendedPosts = recommendedPosts
    }

    /** True when the screen lists trending or recommended posts rather than a category. */
    fun isPostListMode(): Boolean = trendingType != null || recommendedPosts

    /** The list shown in post-list mode; null outside it. */
    fun getPostListType(): DsApiEnums.TrendingTypeEnum? = trendingType

    /** Outside post-list mode there is no list to fetch, and false says so. */
    fun hasPostListToFetch(type: DsApiEnums.TrendingTypeEnum?): Boolean = isPostListMode() && type != null

    /**
     * Fetches take posts of the list from skip; false (and nothing fetched) outside post-list mode.
     * The callbacks run on the main thread.
     */
    fun fetchPosts(skip: Int, take: Int, completion: (List<DsApiPost>) -> Unit, failure: (DsApiError?) -> Unit): Boolean {
        if (!isPostListMode()) return false
        val request = if (recommendedPosts) PostRequests.getRecommendedPosts(take, if (skip == 0) null else recommendedAfter, null)
        else PostRequests.getTrendingPosts(trendingType, skip, take, null)
        ApiRequestor.enqueue(request) {
            val posts = when (val result = response.result) {
                is DsApiRecommendedPosts -> result.posts.also { recommendedAfter = result.cursors?.afterId?.toString() }
                is DsApiTrendingPosts -> result.posts
                else -> null
            }
            main.post {
                if (DsApiUtilities.isSuccess(response) && posts != null) {
                    ContentCache.storePosts(posts)
                    completion(posts)
                } else {
                    failure(response.error)
                }
            }
        }
        return true
    }

    /** Adds the screen's category to the member's feed; false when the screen has none. */
    fun subscribe(completion: (Any) -> Unit, failure: (DsApiError?) -> Unit): Boolean =
        changeSubscription(completion, failure) { CategoryApi.subscribe(it, listOf(categoryId)) }

    /** Takes the screen's category out of the member's feed; false when the screen has none. */
    fun unsubscribe(completion: (Any) -> Unit, failure: (DsApiError?) -> Unit): Boolean =
        changeSubscription(completion, failure) { CategoryApi.unsubscribe(it, categoryId) }

    private fun changeSubscription(completion: (Any) -> Unit, failure: (DsApiError?) -> Unit, call: (Long) -> DsApiResponse<*>): Boolean {
        if (categoryId < 1L) return false
        val userId = SessionManager2.getInstance().getUserId()
        Thread {
            val response = call(userId)
            main.post {
                val result = response.result
                if (DsApiUtilities.isSuccess(response) && result != null) completion(result) else failure(response.error)
            }
        }.start()
        return true
    }

    /** The prompt about notifications shows until the member answers it once. */
    fun shouldShowPermissionDialog(): Boolean = !preferences().contains(PERMISSION_KEY)

    fun setNotificationPermission(state: PermissionState) {
        preferences().edit().putString(PERMISSION_KEY, state.name).apply()
    }

    private fun preferences() = context.getSharedPreferences("feed", Context.MODE_PRIVATE)

    /**
     * Likes the post, or takes the member's like back when it is liked already, as a job tagged
     * tag; the answer reaches the notification observers as a response with requestCode and the post.
     */
    fun likePost(context: Context, postId: String?, requestCode: Int, tag: String) {
        val id = postId ?: return
        val liked = ContentCache.getPost(id)?.isLikedByUser != true
        VoiceStormApp.instance.jobManager.addJobInBackground(object : DsApiTask(tag) {
            override fun call(): DsApiResponse<*> = ApiRequestor.execute(
                if (liked) PostInteractionApi.likePost(id, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, null)
                else PostInteractionApi.deletePostLike(id, DsApiEnums.UserActivitySourceEnum.Android, DsApiEnums.UserActivityReasonEnum.Organic, null, null)
            )

            override fun onSuccess() {
                ContentCache.setLiked(id, liked)
                ContentCache.notifyNotificationResponse(response, requestCode, ContentCache.getPost(id))
            }

            override fun onFailure() {
                ContentCache.notifyNotificationResponse(response, requestCode, ContentCache.getPost(id))
            }
        })
    }

    private companion object {
        const val PERMISSION_KEY = "notification_permission"
    }
}
