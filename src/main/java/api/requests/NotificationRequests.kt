/*
 * Builds requests that read, count and summarize a user's notifications, or mark or confirm them
 * as read. The optional userId is sent only when given, lists are flattened into comma-separated
 * strings, and enums go by constant name. The GET requests expect the DsApiUserNotification
 * response classes, while both POSTs expect DsApiSuccess.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dsapi.v1.type.DsApiUserNotifications
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary

import java.util.LinkedHashMap

/*
** User notification requests.
*/
object NotificationRequests {


  fun userNotification(
    notificationId: Long,

    userId: Long?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    userId?.let { map["userId"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiUserNotification::class,
      "GET",
      "user/notifications/$notificationId",
      false
    ).params(
      map
    ).build()
  }


  fun userNotifications(
    userId: Long?,

    states: List<DsApiEnums.UserNotificationState>?,

    before: Long?,

    after: Long?,

    limit: Int?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    userId?.let { map["userId"] = it }
    // states becomes one comma-joined string of enum names. before, after and limit are added only
    // when non-null, so an all-null call sends just the path.
    states?.let { map["states"] = states.joinToString(",") { it.name } }
    before?.let { map["before"] = it }
    after?.let { map["after"] = it }
    limit?.let { map["limit"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiUserNotifications::class,
      "GET",
      "user/notifications",
      false
    ).params(
      map
    ).build()
  }


  fun notificationsCount(
    userId: Long?,

    states: List<DsApiEnums.UserNotificationState>?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    userId?.let { map["userId"] = it }
    states?.let { map["states"] = states.joinToString(",") { it.name } }
    return ApiRequest.ApiRequestBuilder(
      DsApiUserNotificationsCount::class,
      "GET",
      "user/notifications/count",
      false
    ).params(
      map
    ).build()
  }


  fun notificationsSummary(
    userId: Long?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    userId?.let { map["userId"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiUserNotificationsSummary::class,
      "GET",
      "user/notifications/summary",
      false
    ).params(
      map
    ).build()
  }


  fun markRead(
    userId: Long?,

    ids: List<*>?,

    includePrevious: Boolean?,

    source: DsApiEnums.NotificationActionSource

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    userId?.let { map["userId"] = it }
    // ids may hold any element type, and each element is turned into text and joined, so
    // listOf(3L, 7L) becomes "3,7". source is the only required value and is always sent.
    ids?.let { map["ids"] = ids.joinToString(",") }
    includePrevious?.let { map["includePrevious"] = it }
    map["source"] = source.name
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "user/notifications/read",
      false
    ).params(
      map
    ).build()
  }


  fun confirmRead(
    userId: Long?,

    ids: List<*>

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    userId?.let { map["userId"] = it }
    // ids is required here, so the key is always present, and an empty list still adds it.
    map["ids"] = ids.joinToString(",")
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "user/notifications/readconfirmation",
      false
    ).params(
      map
    ).build()
  }

}
