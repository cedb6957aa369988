package overrides

import api.ApiRequestor
import api.requests.PostRequests
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums.TranslationItemEnum
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostTranslation

/** The posts whose text is overridden (e.g. translated), by post id. */
object PostOverrides {
    private val overrides = HashMap<String, PostOverride>()

    fun getOverride(postId: String?): PostOverride? = overrides[postId]

    fun setOverride(postId: String, override: PostOverride) {
        overrides[postId] = override
    }

    /**
     * Asks the server for the post's translation; a first translation is kept as the post's
     * override. onResult gets the translation, or null when the request failed.
     */
    fun translate(post: DsApiPost, onResult: (DsApiPostTranslation?) -> Unit) {
        ApiRequestor.enqueue(PostRequests.translatePost(post.postId.orEmpty(), TranslationItemEnum.values().toList())) {
            val translation = if (DsApiUtilities.isSuccess(response)) response.result as DsApiPostTranslation? else null
            if (translation != null && getOverride(post.postId) == null) setOverride(post.postId.orEmpty(), PostOverride(translation))
            onResult(translation)
        }
    }
}
