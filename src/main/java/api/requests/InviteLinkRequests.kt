/*
 * Builds a GET for an invite link, read back as DsApiShortenUrl, sending the optional type by enum
 * name and leaving it out when null.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiShortenUrl

import java.util.LinkedHashMap

/*
** Invite link requests.
*/
object InviteLinkRequests {


  fun inviteLink(
    type: DsApiEnums.InviteLinkTypeEnum?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    type?.let { map["type"] = it.name }
    return ApiRequest.ApiRequestBuilder(
      DsApiShortenUrl::class,
      "GET",
      "invite/link",
      false
    ).params(
      map
    ).build()
  }

}
