/*
 * Builds ApiRequest objects to list, create and delete scheduled shares. Listing returns
 * DsApiScheduledShares, scheduling returns DsApiScheduledShare and deleting returns DsApiSuccess,
 * and every optional argument is added to the map only when non-null.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import com.garlevio.dsapi.v1.type.DsApiScheduledShares
import com.garlevio.dsapi.v1.type.DsApiSuccess

object ScheduledShareApi {

    fun getScheduledShares(userId: Long?, ids: List<Long>?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // Both filters are optional, so with both null the request carries an empty map; ids [3,
        // 5] goes out as "3,5".
        userId?.let { params["userId"] = it }
        ids?.let { params["ids"] = it.joinToString(",") }

        return ApiRequestBuilder(DsApiScheduledShares::class, "GET", "share/scheduled", false)
            .params(params)
            .build()
    }

    fun scheduleShares(userId: Long, shareDates: List<*>): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // shareDates is stored as the list itself, not joined, and since it is non-null an empty
        // list still adds the key.
        params["shareDates"] = shareDates

        return ApiRequestBuilder(DsApiScheduledShare::class, "POST", "share/scheduled/" + userId, false)
            .params(params)
            .build()
    }

    fun deleteShare(shareId: Long, userId: Long?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        userId?.let { params["userId"] = it }

        // Deletion is a POST to a delete sub-path rather than an HTTP DELETE, with the share id in
        // the path.
        return ApiRequestBuilder(DsApiSuccess::class, "POST", "share/" + shareId + "/delete", false)
            .params(params)
            .build()
    }
}
