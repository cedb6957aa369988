/*
 * Builds GET requests with no parameters for the language and time zone lists, expecting
 * DsApiLanguages and DsApiTimeZones. Both pass false as the builder's fourth argument.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder

object UtilityApi {

    fun fetchLanguages(): ApiRequest = ApiRequestBuilder(
            DsApiLanguages::class,
            "GET",
            "utility/languages",
            false,
    ).build()

    fun fetchTimeZones(): ApiRequest = ApiRequestBuilder(
            DsApiTimeZones::class,
            "GET",
            "utility/timezones",
            false,
    ).build()
}
