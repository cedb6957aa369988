/*
 * Builds ApiRequest objects for the registration flow: listing providers, sending a verification
 * email and verifying an account. Each method fills an insertion-ordered parameter map with
 * required values first and optional ones only when non-null, then passes it to ApiRequestBuilder.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiSuccess

object RegistrationApi {

    fun getProviders(type: DsApiEnums.ProviderListTypeEnum?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // The enum's name, not its ordinal, is stored; a null type leaves the map empty.
        if (type != null) params["type"] = type.name

        return ApiRequestBuilder(DsApiProviders::class, "GET", "providers", false)
            .params(params)
            .build()
    }

    fun sendVerifyEmail(id: Long, email: String?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // The id is stored as a Long, while email is added only when non-null.
        params["id"] = id
        email?.let { params["email"] = it }

        return ApiRequestBuilder(DsApiSuccess::class, "POST", "register/sendverifyemail", false)
            .params(params)
            .build()
    }

    fun verifyAccount(id: Long, verificationCode: String, checkOnly: Boolean?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        params["id"] = id
        params["verificationCode"] = verificationCode
        // checkOnly is added only when non-null, so false is sent explicitly while null leaves the
        // key out.
        checkOnly?.let { params["checkOnly"] = it }

        return ApiRequestBuilder(DsApiSuccess::class, "POST", "register/verifyaccount", false)
            .params(params)
            .build()
    }
}
