/*
 * Builds request descriptors for category endpoints without sending anything. Each method puts its
 * arguments into the path or a parameter map, then hands the response type, HTTP verb and relative
 * path to ApiRequest.ApiRequestBuilder and returns the built ApiRequest. A nullable argument is
 * added to the map only when it is non-null, so a null leaves the key out entirely instead of
 * sending a null value. Lists are flattened to one comma-joined string before they reach the
 * builder.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiGetCategoriesLatestPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import network.ApiRequest

object CategoryApi {
    fun listCategories(publicOnly: Boolean?): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (publicOnly != null) {
            params["publicOnly"] = publicOnly
        }
        // With publicOnly null the map stays empty, but it is still passed to params.
        return ApiRequest.ApiRequestBuilder(DsApiCategories::class, "GET", "categories", false)
            .params(params)
            .build()
    }

    fun getLatestPosts(
        categoryIds: List<Long>?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (categoryIds != null) {
            // The explicit separator leaves out spaces, so listOf(3L, 7L) becomes "3,7" rather
            // than the default "3, 7".
            params["categoryIds"] = categoryIds.joinToString(",")
        }
        return ApiRequest.ApiRequestBuilder(DsApiGetCategoriesLatestPost::class, "GET", "posts/categories/latestpost", false)
            .params(params)
            .build()
    }

    /**
     * The id goes into the path, so this method builds no parameter map.
     */
    fun getCategory(categoryId: Long): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiCategory::class, "GET", "categories/$categoryId", false)
            .build()
    }

    fun getCategoryPosts(
        categoryId: Long,
        include: List<DsApiEnums.PostIncludesEnum>?,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?,
        excludePinnedPosts: Boolean?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (include != null) {
            // Each enum constant is sent by its name, joined with a bare comma like the id lists.
            params["include"] = include.joinToString(",") { it.name }
        }
        if (idsOnly != null) {
            params["idsOnly"] = idsOnly
        }
        if (skip != null) {
            params["skip"] = skip
        }
        if (take != null) {
            params["take"] = take
        }
        if (excludePinnedPosts != null) {
            params["excludePinnedPosts"] = excludePinnedPosts
        }
        return ApiRequest.ApiRequestBuilder(DsApiPostStream::class, "GET", "posts/categories/$categoryId", false)
            .params(params)
            .build()
    }

    fun getSubscriptionCounts(
        categoryIds: List<Long>
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        // Unlike getLatestPosts, the list here is required, so the key is always set.
        params["categoryIds"] = categoryIds.joinToString(",")
        return ApiRequest.ApiRequestBuilder(DsApiCategorySubCounts::class, "GET", "manage/categories/subscriptions/counts", false)
            .params(params)
            .build()
    }
}
