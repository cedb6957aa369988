package jobs

import android.content.Context
import api.CategoryApi
import app.api.ContentCache
import app.api.DsApiTask
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import e.o_2

/**
 * Sends the member's action on a notification (e.g. a broadcast's) as read, tagged so it can be
 * cancelled; the outcome goes to ContentCache under targetCode.
 */
class MediaInfo(
    context: Context,
    private val broadcastId: Int,
    private val notificationId: Long?,
    private val detail: String?,
    private val targetCode: Int,
    tag: String,
) : DsApiTask(context, o_2(5).a(tag)) {
    override fun call(): DsApiResponse<*> =
        CategoryApi.postNotificationAcknowledge(null, listOfNotNull(notificationId), null, DsApiEnums.NotificationActionSource.Default)

    override fun onSuccess() = ContentCache.notifyNotificationResponse(response, targetCode, notificationId)

    override fun onFailure() = ContentCache.notifyNotificationResponse(response, targetCode, notificationId)
}
