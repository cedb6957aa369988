/*
 * Builds the single parameterless GET request for the divisions list, typed by DsApiDivisions.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiDivisions
import network.ApiRequest

object DivisionApi {
    fun getDivisions(): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiDivisions::class, "GET", "divisions", false)
            .build()
    }
}
