/*
 * Builds a GET for one newsletter, with its id in the path and an optional broadcastId param that
 * is omitted when null.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiNewsletter

import java.util.LinkedHashMap

/*
** Newsletter requests.
*/
object NewsletterRequests {


  fun newsletter(
    id: String,

    broadcastId: Long?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    broadcastId?.let { map["broadcastId"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiNewsletter::class,
      "GET",
      "newsletters/$id",
      false
    ).params(
      map
    ).build()
  }

}
