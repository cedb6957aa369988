/*
 * Wraps an optional custom message and an optional API response as a throwable, with checks for a
 * non-empty message, a matching error reason in the response's error data, and an unknown-host
 * exception.
 */
package app.core

import app.locale.ErrorMessages
import com.garlevio.dsapi.v1.DsApiResponse
import java.net.UnknownHostException

data class DsError(
    val customMessage: String? = null,
    val dsApiResponse: DsApiResponse<*>? = null
) : Throwable() {
    fun hasCustomMessage(): Boolean {
        // An empty string counts the same as no message.
        return customMessage.isNullOrEmpty().not()
    }

    fun hasErrorReason(reason: String): Boolean {
        val errorData = dsApiResponse?.error?.data
        return ErrorMessages.getErrorReason(errorData) == reason
    }

    fun isUnknownHostError(): Boolean {
        return dsApiResponse?.exception is UnknownHostException
    }
}
