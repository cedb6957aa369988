/*
 * Builds requests that list target definitions and that read or replace a user's targets, all with
 * false as the builder's fourth argument. Query values are added only when non-null, except
 * targetIds, which is always written.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder

object TargetsApi {

    /**
     * When childTargetsOnly is null, the query map stays empty.
     */
    fun fetchTargetDefinitions(childTargetsOnly: Boolean?): ApiRequest = ApiRequestBuilder(
            DsApiTargetDefinitionsInfo::class,
            "GET",
            "targets",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                childTargetsOnly?.let { this["childTargetsOnly"] = it /* boolean */ }
            },
    ).build()

    fun fetchUserTargets(userId: Long): ApiRequest = ApiRequestBuilder(
            DsApiTargetsInfo::class,
            "GET",
            "user/$userId/targets",
            false,
    ).build()

    /**
     * Replaces a user's targets with PUT. targetIds is always written, so listOf(1L, 2L) gives
     * "1,2" and an empty list gives an empty string. definitionIds is left out entirely when it is
     * null.
     */
    fun updateUserTargets(
            userId: Long,
            targetIds: List<Long?>,
            definitionIds: List<Long?>?,
    ): ApiRequest = ApiRequestBuilder(
            DsApiSuccess::class,
            "PUT",
            "user/$userId/targets",
            false,
    ).query(
            mutableMapOf<String, Any?>().apply {
                this["targetIds"] = targetIds.joinToString(",") // List<long?>
                definitionIds?.let { this["definitionIds"] = it.joinToString(",") /* List<long?> */ }
            },
    ).build()
}
