/*
 * Builds a GET request with no parameters for post tags, expecting DsApiPostTags.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiPostTags
import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder

object PostTagsApi {

    fun fetchPostTags(): ApiRequest = ApiRequestBuilder(
            DsApiPostTags::class,
            "GET",
            "posttags",
            false,
    ).build()
}
