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
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import com.garlevio.dsapi.v1.type.DsApiScheduledShares
import config.SessionManager2
import java.util.Date

/**
 * The member's scheduled shares for ScheduledPostFragment, one row per post (its shares to each
 * channel), soonest first; moving shares to another time or cancelling them reloads the list.
 */
class ScheduledPostViewModel : ViewModel() {
    private val scheduledItems = MutableLiveData<List<DsApiScheduledShares>>()
    private val errors = MutableLiveData<DsApiError?>()
    private var userId = 0L
    private var selectedPostId: String? = null

    fun getScheduledItems(): LiveData<List<DsApiScheduledShares>> = scheduledItems

    fun getErrors(): LiveData<DsApiError?> = errors

    fun isCacheValid(userId: Long): Boolean = this.userId == userId && scheduledItems.value != null && !ContentCache.isScheduledChanged()

    fun loadScheduled() {
        userId = SessionManager2.getInstance().session().userId
        ContentCache.setScheduledChanged(false)
        update(LongArray(0), null)
    }

    fun refresh() = loadScheduled()

    fun getCaptions(items: List<DsApiScheduledShares>): List<String> =
        items.map { ContentCache.getPost(it.shares!![0].postId)?.title ?: "" }

    /** The share with this id in the list held; null when it is not there. */
    fun getScheduledShare(shareId: Long): DsApiScheduledShare? =
        scheduledItems.value.orEmpty().flatMap { it.shares.orEmpty() }.firstOrNull { it.id == shareId }

    /** The ids of the shares in the row of the share with this id. */
    fun getShareIds(shareId: Long): LongArray =
        getShareIdsOf(scheduledItems.value.orEmpty().first { row -> row.shares.orEmpty().any { it.id == shareId } })

    fun getShareIdsOf(shares: DsApiScheduledShares): LongArray = shares.shares.orEmpty().map { it.id }.toLongArray()

    fun selectPost(postId: String?) {
        selectedPostId = postId
    }

    fun getSelectedPostId(): String? = selectedPostId

    /** The row of the post, counted from 1; 0 when it is not in the list. */
    fun indexOfPost(postId: String?): Int =
        scheduledItems.value.orEmpty().indexOfFirst { it.shares!![0].postId == postId } + 1

    /** Moves these shares to date. */
    fun reschedule(shareIds: LongArray, date: Date) = update(shareIds) { id -> CategoryApi.putShareScheduled(id, listOf(date)) }

    /** Cancels every share in the row of the share with this id. */
    fun deleteScheduledPost(shareId: Long) = update(getShareIds(shareId)) { id -> CategoryApi.deleteShare(id, userId) }

    /** A job that sends change for each share id, stopping at the first failure, then loads the list again. */
    private fun update(ids: LongArray, change: ((Long) -> DsApiResponse<*>)?) {
        VoiceStormApp.instance.jobManager.addJobInBackground(object : DsApiTask() {
            override fun call(): DsApiResponse<*> {
                if (change != null) for (id in ids) {
                    val changed = change(id)
                    if (!DsApiUtilities.isSuccess(changed)) return changed
                }
                val list = CategoryApi.getScheduledShares(userId)
                if (DsApiUtilities.isSuccess(list)) SharedPostViewModel.fetchPosts(list.result.shares.orEmpty().mapNotNull { it.postId })
                return list
            }

            override fun onSuccess() {
                val shares = (response.result as DsApiScheduledShares).shares.orEmpty().sortedBy { it.nextShareDate }
                scheduledItems.value = shares.groupBy { it.postId }.values.map { DsApiScheduledShares(it) }
            }

            override fun onFailure() {
                errors.value = response.error
            }
        })
    }
}
