/*
 * Builds request descriptors for community-level endpoints. Only getCommunity takes parameters.
 * Every other method fixes its verb and path and builds with no parameter map. Each one returns an
 * ApiRequest typed by the response class passed to the builder.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiCustomLinks
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiCustomPages
import com.garlevio.dsapi.v1.type.DsApiEnums
import network.ApiRequest

object CommunityApi {
    fun getCommunity(include: List<DsApiEnums.CommunityIncludesEnum>?): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (include != null) {
            // Each enum's name is joined with a bare comma, and a null list leaves include out of
            // the map.
            params["include"] = include.joinToString(",") { it.name }
        }
        return ApiRequest.ApiRequestBuilder(DsApiCommunity::class, "GET", "community", false)
            .params(params)
            .build()
    }

    fun getCommunityAbout(): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiCommunityAbout::class, "GET", "community/about", false)
            .build()
    }

    fun getCommunityLinks(): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiCustomLinks::class, "GET", "community/links", false)
            .build()
    }

    fun getPageSections(
        id: String
    ): ApiRequest {
        // The id string becomes a path segment, so the sections are addressed by the URL rather
        // than by a parameter.
        return ApiRequest.ApiRequestBuilder(DsApiCustomPageSections::class, "GET", "pages/$id/sections", false)
            .build()
    }

    fun getPages(): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiCustomPages::class, "GET", "pages", false)
            .build()
    }
}
