package api.requests

import api.core.ApiRequest
import api.core.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.google.gson.k_2

object ScriptApi {

    fun runScript(id: String, data: k_2?, token: String?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // The token goes under "scriptExecutionToken", not "token"; each value is left out when
        // null.
        data?.let { params["data"] = it }
        token?.let { params["scriptExecutionToken"] = it }

        return ApiRequestBuilder(DsApiScriptRun::class, "POST", "scripts/" + id + "/run", false)
            .setParams(params)
            .build()
    }
}
