package app.analytics

import app.api.ContentCache
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost

/** Records a post's screen opening and closing. */
class PostAnalytics private constructor() {
    fun trackPostViewed(post: DsApiPost, reason: DsApiEnums.UserActivityReasonEnum?, activityId: String?) =
        AnalyticsDispatcher.dispatchEvent(PostViewed(post.postId, reason, activityId))

    /** Once its screen closes, the post counts as seen. */
    fun trackPostClosed(post: DsApiPost) = ContentCache.markPostViewed(post.postId)

    companion object {
        private val instance = PostAnalytics()

        @JvmStatic
        fun getInstance(): PostAnalytics = instance
    }
}
