package overrides

import api.ApiRequestor
import api.requests.PostRequests
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostTranslation

/** The posts whose text is overridden (e.g. translated), by post id. */
object PostOverrides {
    private val overrides = HashMap<String, PostOverride>()

    fun getOverride(postId: String?): PostOverride? = synchronized(overrides) { overrides[postId] }

    fun setOverride(postId: String, override: PostOverride) {
        synchronized(overrides) { overrides[postId] = override }
    }

    /**
     * Asks the server for the post's translation off the main thread and keeps it as the post's
     * override. callback gets the translation, or null when the request failed.
     */
    fun translate(post: DsApiPost, callback: (DsApiPostTranslation?) -> Unit) {
        val postId = post.postId ?: return callback(null)
        Thread {
            val request = PostRequests.translatePost(postId, DsApiEnums.TranslationItemEnum.values().toList())
            val translation = ApiRequestor.execute(request).result as? DsApiPostTranslation
            if (translation != null) {
                synchronized(overrides) { overrides[postId] = PostOverride(translation) }
            }
            callback(translation)
        }.start()
    }
}
