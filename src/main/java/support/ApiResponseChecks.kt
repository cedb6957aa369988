package support

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities

/** Checks on API responses. */
object ApiResponseChecks {
    /** False for a null response. */
    @JvmStatic
    fun isSuccess(response: DsApiResponse<*>?): Boolean = response != null && DsApiUtilities.isSuccess(response)
}
