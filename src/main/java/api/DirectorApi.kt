package api

import com.garlevio.dsapi.v1.DsApiResponse

/** Synchronous calls to the sign-in directory service. */
object DirectorApi {
    @JvmStatic
    fun getDirectorGetById(id: Long): DsApiResponse<Any?> = ApiRequestor.execute(api.requests.DirectorApi.getSphereById(id))
}
