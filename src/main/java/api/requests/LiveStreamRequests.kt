/*
 * Builds the POST that starts viewing a live stream, with the response parsed as
 * DsApiStartLiveStream.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream

import java.util.LinkedHashMap

/*
** Live stream requests.
*/
object LiveStreamRequests {


  fun startView(
    id: String,

    connectionType: DsApiEnums.LiveStreamConnectionType?,

    liveStreamSDKVersion: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // The stream id goes into the map while the path stays fixed. connectionType is sent by enum
    // name and the SDK version only when non-null.
    map["id"] = id
    connectionType?.let { map["connectionType"] = it.name }
    liveStreamSDKVersion?.let { map["liveStreamSDKVersion"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiStartLiveStream::class,
      "POST",
      "livestream/startview",
      false
    ).params(
      map
    ).build()
  }

}
