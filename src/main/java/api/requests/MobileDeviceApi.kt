/*
 * Builds ApiRequest objects for inviting contacts by email and for registering or removing a
 * mobile device, each with DsApiSuccess as the response type. Each method fills an
 * insertion-ordered parameter map, passes it to ApiRequestBuilder with a fixed path and returns
 * the built request.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess

object MobileDeviceApi {

    fun inviteContacts(emails: List<String>): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // The list goes out as one comma-joined string, so ["a", "b"] becomes "a,b" and an empty
        // list becomes an empty string.
        params["emails"] = emails.joinToString(",")

        return ApiRequestBuilder(DsApiSuccess::class, "POST", "private/mobile/invitecontacts", false)
            .params(params)
            .build()
    }

    fun registerMobileDevice(
        deviceType: DsApiEnums.MobileDeviceTypeEnum,
        token: String?,
        appId: String
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        params["deviceType"] = deviceType.name
        // A null token leaves the key out entirely rather than sending an empty value.
        token?.let { params["token"] = it }
        params["appId"] = appId

        return ApiRequestBuilder(DsApiSuccess::class, "POST", "private/mobile/device", false)
            .params(params)
            .build()
    }

    /**
     * Builds the same three-key map as registerMobileDevice, and only the path differs, so a field
     * added to one should be added to both.
     */
    fun removeMobileDevice(
        deviceType: DsApiEnums.MobileDeviceTypeEnum,
        token: String?,
        appId: String
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        params["deviceType"] = deviceType.name
        token?.let { params["token"] = it }
        params["appId"] = appId

        return ApiRequestBuilder(DsApiSuccess::class, "POST", "private/mobile/device/remove", false)
            .params(params)
            .build()
    }
}
