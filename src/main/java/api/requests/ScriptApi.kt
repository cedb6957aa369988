/*
 * Builds a POST request that runs the script named by id through scripts/{id}/run, with
 * DsApiScriptRun as the response type.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.google.gson.JsonObject

object ScriptApi {

    fun runScript(id: String, data: JsonObject?, token: String?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        data?.let { params["data"] = it }
        // Both values are optional; the token is stored under the key scriptExecutionToken, and
        // the data object goes in unconverted.
        token?.let { params["scriptExecutionToken"] = it }

        return ApiRequestBuilder(DsApiScriptRun::class, "POST", "scripts/" + id + "/run", false)
            .params(params)
            .build()
    }
}
