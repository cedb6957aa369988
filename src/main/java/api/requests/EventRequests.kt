/*
 * Builds ApiRequest objects that report user-activity events, returning each request without
 * sending it. Every function collects its optional arguments into an insertion-ordered map,
 * skipping nulls and turning enums into their constant names. Route identifiers go into the URL
 * path rather than the map. The map and path are then handed to ApiRequest.ApiRequestBuilder with
 * DsApiSuccess as the response class. Every event uses POST except postDuration, which uses PUT.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

import java.util.LinkedHashMap

/*
** Event tracking requests.
*/
object EventRequests {


  /** Report a discussion view.
   * **/
  fun discussionView(
    id: String,

    userId: Long?,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    // An argument is added only when non-null, so a null userId leaves the key out rather than
    // sending null, which keeps the map's non-null Any value type valid. The post id travels only
    // in the path.
    val map = LinkedHashMap<String, Any>()
    userId?.let { map["userId"] = it }
    // Enums are sent by constant name, so a constant named X becomes the string "X", and renaming
    // a constant changes the value sent.
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/post/$id/discussionview",
      false
    ).params(
      map
    ).build()
  }


  /** Report a biometric login.
   * **/
  fun biometricLogin(
    deviceId: String,

    userId: Long?,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // deviceId is required and is always added first, so with every optional argument null the map
    // holds only deviceId.
    map["deviceId"] = deviceId
    userId?.let { map["userId"] = it }
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/login/biometric",
      false
    ).params(
      map
    ).build()
  }


  /** Report a click with click data.
   * **/
  fun click(clickData: String?,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // click has no id in its path, so clickData is the only event-specific value, and it too is
    // omitted when null.
    clickData?.let { map["clickData"] = it }
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/click",
      false
    ).params(
      map
    ).build()
  }


  /** Report a click on a community link.
   * **/
  fun communityLinkClick(
    communityId: Long,

    location: DsApiEnums.CustomLinkTypeEnum,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // location is required and always sent by name. communityId appears only in the path, e.g. 42
    // gives event/click/community/link/42, and is not repeated in the map.
    map["location"] = location.name
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/click/community/link/$communityId",
      false
    ).params(
      map
    ).build()
  }


  /** Report an invite share.
   * **/
  fun inviteShare(

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    // With all three arguments null the map stays empty, and the request carries only the fixed
    // path.
    val map = LinkedHashMap<String, Any>()
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/invite/share",
      false
    ).params(
      map
    ).build()
  }


  /** Report a media view event within a post.
   * **/
  fun mediaView(
    id: String,

    eventType: DsApiEnums.MediaViewEventTypeEnum?,

    userId: Long?,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // eventType is optional, so a media view can be reported with no eventType key at all.
    eventType?.let { map["eventType"] = it.name }
    userId?.let { map["userId"] = it }
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/post/$id/mediaview",
      false
    ).params(
      map
    ).build()
  }


  /** Report a post view.
   * **/
  fun postView(
    id: String,

    externalUserId: String?,

    userId: Long?,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // externalUserId and userId are independent, so either, both or neither may be sent, and
    // nothing checks that one is present.
    externalUserId?.let { map["externalUserId"] = it }
    userId?.let { map["userId"] = it }
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/post/$id/postview",
      false
    ).params(
      map
    ).build()
  }


  /** Report a document track event.
   * **/
  fun documentTrack(
    id: String,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    // Only the activity fields go into the map, and the document id is carried solely by the path.
    val map = LinkedHashMap<String, Any>()
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "event/documents/$id/track",
      false
    ).params(
      map
    ).build()
  }


  /** Report the time a user has spent viewing a post.
   * **/
  fun postDuration(
    id: String,

    duration: Int,

    seconds: Int,

    userId: Long?,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    activityReason: DsApiEnums.UserActivityReasonEnum?,

    activityDetail: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // seconds always goes in the map while duration goes in the path. For example, id "p1" with
    // duration 30 and seconds 12 builds PUT event/post/p1/duration/30 with seconds=12 among the
    // params.
    map["seconds"] = seconds
    userId?.let { map["userId"] = it }
    activitySource?.let { map["activitySource"] = it.name }
    activityReason?.let { map["activityReason"] = it.name }
    activityDetail?.let { map["activityDetail"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "PUT",
      "event/post/$id/duration/$duration",
      false
    ).params(
      map
    ).build()
  }

}
