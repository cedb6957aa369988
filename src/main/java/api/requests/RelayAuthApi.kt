/*
 * Builds a parameterless GET request to relay/auth, with DsApiRelayAuth as the response type.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiRelayAuth

object RelayAuthApi {

    fun getRelayAuth(): ApiRequest {
        return ApiRequestBuilder(DsApiRelayAuth::class, "GET", "relay/auth", false).build()
    }
}
