package jobs

import android.content.Context
import api.CategoryApi
import app.api.ContentCache
import app.api.DsApiTask
import com.garlevio.dsapi.v1.DsApiResponse
import com.birbit.android.jobqueue.Params

/**
 * Fetches a page of the member's notifications (before or after an id, at most limit), tagged so
 * it can be cancelled; the page, or the failed response, goes to ContentCache under requestCode.
 */
class NotificationPageJob(
    context: Context,
    private val requestCode: Int,
    private val before: Long?,
    private val after: Long?,
    private val limit: Int,
    tag: String,
) : DsApiTask(context, Params(5).addTags(tag)) {
    override fun call(): DsApiResponse<*> = CategoryApi.getNotifications(null, null, before, after, limit)

    override fun onSuccess() = ContentCache.storeNotificationPage(response, requestCode)

    override fun onFailure() = ContentCache.notifyNotificationResponse(response, requestCode, before)
}
