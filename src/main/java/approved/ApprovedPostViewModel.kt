package approved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.CategoryApi
import app.api.ContentCache
import app.api.DsApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments

/**
 * A member's approved posts for ApprovedPostFragment (user/{id}/posts/approved), newest first, a
 * page at a time, each with its shares; the posts go into ContentCache, where the share screen
 * reads them.
 */
class ApprovedPostViewModel : ViewModel() {
    private var approvedPosts = MutableLiveData<List<DsApiPost>>()
    private var error = MutableLiveData<DsApiError>()
    private val posts = ArrayList<DsApiPost>()
    private var loading = false
    private var complete = false
    /** Counts resets and reloads, so a page asked for before one is dropped. */
    private var generation = 0

    /** The list so far; the first page is asked for when none is held or on its way. */
    fun getApprovedPosts(userId: Long): LiveData<List<DsApiPost>> {
        if (approvedPosts.value == null && !loading) load(userId)
        return approvedPosts
    }

    fun getError(): LiveData<DsApiError> = error

    /** Forgets the list and any error, for observers that attach afresh. */
    fun reset() {
        generation++
        posts.clear()
        loading = false
        complete = false
        approvedPosts = MutableLiveData()
        error = MutableLiveData()
    }

    fun loadMore(userId: Long) {
        if (!loading && !complete) load(userId)
    }

    /** Loads the first page again; the list held shows until it comes. */
    fun reload(userId: Long) {
        generation++
        posts.clear()
        complete = false
        load(userId)
    }

    private fun load(userId: Long) {
        loading = true
        val skip = posts.size
        val asked = generation
        VoiceStormApp.instance.jobManager.addJobInBackground(object : DsApiTask() {
            override fun call(): DsApiResponse<*> = CategoryApi.getApprovedPosts(userId, skip, PAGE)

            override fun onSuccess() {
                if (asked != generation) return
                loading = false
                val page = (response.result as DsApiPostsWithSocialComments).posts.orEmpty()
                complete = page.size < PAGE
                ContentCache.storePosts(page)
                posts.addAll(page)
                approvedPosts.value = ArrayList(posts)
            }

            override fun onFailure() {
                if (asked != generation) return
                loading = false
                error.value = response.error
            }
        })
    }

    private companion object {
        const val PAGE = 20
    }
}
