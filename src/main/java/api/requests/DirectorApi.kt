/*
 * Builds GET requests that look up a sphere by code, by numeric id or by search term, all
 * expecting DsApiAuthGetSphere. Unlike the other request objects, these pass true as the builder's
 * fourth argument.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder

object DirectorApi {

    fun getSphereByCode(code: String): ApiRequest = ApiRequestBuilder(
            DsApiAuthGetSphere::class,
            "GET",
            "director/getbycode/$code",
            true,
    ).build()

    fun getSphereById(id: Long): ApiRequest = ApiRequestBuilder(
            DsApiAuthGetSphere::class,
            "GET",
            "director/getbyid/$id",
            true,
    ).build()

    fun matchSphere(searchTerm: String): ApiRequest = ApiRequestBuilder(
            DsApiAuthGetSphere::class,
            "GET",
            "director/match/$searchTerm",
            true,
    ).build()
}
