/*
 * Builds a POST that submits integration logs, with an optional log type sent by name.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

import java.util.LinkedHashMap

/*
** Integration logging requests.
*/
object LogRequests {


  fun integrationLog(
    type: DsApiEnums.LogTypeEnum?,

    logs: List<*>?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    type?.let { map["type"] = it.name }
    // logs is stored as the list object itself rather than joined into a string, so its encoding
    // is left to the builder.
    logs?.let { map["logs"] = logs }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "logging/integration",
      false
    ).params(
      map
    ).build()
  }

}
