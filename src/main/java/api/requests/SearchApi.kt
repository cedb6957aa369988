/*
 * Builds ApiRequest objects for two typeahead lookups and a full search, all sent as POST. Each
 * method stores the term and the enum name of the search type, then adds optional values only when
 * non-null. typeahead and manageTypeahead build the same keys in the same order, and only
 * manageTypeahead adds a division filter. search adds sorting and skip/take values, and it returns
 * DsApiSearch instead of DsApiTypeAhead.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiTypeAhead

object SearchApi {

    /**
     * Takes the same parameters as typeahead plus limitToDivisionIds and posts them to
     * manage/typeahead, so changes to one parameter list usually belong in both.
     */
    fun manageTypeahead(
        limitToDivisionIds: List<Long>?,
        term: String,
        type: DsApiEnums.SearchRequestType,
        take: Int?,
        includeMembers: Boolean?,
        includeManagers: Boolean?,
        includePreregistered: Boolean?,
        isOrganizationalManager: Boolean?,
        includeEmails: Boolean?,
        include: List<DsApiEnums.PostIncludesEnum>,
        includeSurveys: Boolean?
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // [1, 2] becomes "1,2", and null omits the key.
        limitToDivisionIds?.let { params["limitToDivisionIds"] = it.joinToString(",") }
        params["term"] = term
        params["type"] = type.name
        // Every optional Int and Boolean below is stored unconverted and only when non-null, so 0
        // and false are sent while null leaves the key out.
        take?.let { params["take"] = it }
        includeMembers?.let { params["includeMembers"] = it }
        includeManagers?.let { params["includeManagers"] = it }
        includePreregistered?.let { params["includePreregistered"] = it }
        isOrganizationalManager?.let { params["isOrganizationalManager"] = it }
        includeEmails?.let { params["includeEmails"] = it }
        // Each enum value is joined through its toString(), while search() joins name explicitly,
        // so the two give the same text only if the enum does not override toString; an empty list
        // sends an empty string.
        params["include"] = include.joinToString(",")
        includeSurveys?.let { params["includeSurveys"] = it }

        return ApiRequestBuilder(DsApiTypeAhead::class, "POST", "manage/typeahead", false)
            .params(params)
            .build()
    }

    /**
     * Repeats manageTypeahead's keys in the same order but has no division filter and uses a
     * different path.
     */
    fun typeahead(
        term: String,
        type: DsApiEnums.SearchRequestType,
        take: Int?,
        includeMembers: Boolean?,
        includeManagers: Boolean?,
        includePreregistered: Boolean?,
        isOrganizationalManager: Boolean?,
        includeEmails: Boolean?,
        include: List<DsApiEnums.PostIncludesEnum>,
        includeSurveys: Boolean?
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        params["term"] = term
        params["type"] = type.name
        take?.let { params["take"] = it }
        includeMembers?.let { params["includeMembers"] = it }
        includeManagers?.let { params["includeManagers"] = it }
        includePreregistered?.let { params["includePreregistered"] = it }
        isOrganizationalManager?.let { params["isOrganizationalManager"] = it }
        includeEmails?.let { params["includeEmails"] = it }
        params["include"] = include.joinToString(",")
        includeSurveys?.let { params["includeSurveys"] = it }

        return ApiRequestBuilder(DsApiTypeAhead::class, "POST", "typeahead", false)
            .params(params)
            .build()
    }

    fun search(
        term: String,
        type: DsApiEnums.SearchRequestType,
        sortBy: DsApiEnums.ArticleSearchSortModeEnum?,
        skip: Int?,
        take: Int?,
        include: List<DsApiEnums.PostIncludesEnum>
    ): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        params["term"] = term
        params["type"] = type.name
        // sortBy is stored by enum name, and skip and take are stored only when non-null.
        sortBy?.let { params["sortBy"] = it.name }
        skip?.let { params["skip"] = it }
        take?.let { params["take"] = it }
        // Each include is turned into its name, so [A, B] becomes "A,B" whatever toString returns.
        params["include"] = include.joinToString(",", transform = { it.name })

        return ApiRequestBuilder(DsApiSearch::class, "POST", "search", false)
            .params(params)
            .build()
    }
}
