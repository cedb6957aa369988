/*
 * Builds ApiRequest objects for a user's category subscriptions: removing one, listing them and
 * posting a new set. Each method puts the user id into the path and passes DsApiCategories as the
 * response type to ApiRequestBuilder.
 */
package api.requests

import network.ApiRequest
import network.ApiRequest.ApiRequestBuilder
import com.garlevio.dsapi.v1.type.DsApiCategories

object CategorySubscriptionApi {

    fun unsubscribeCategory(userId: Long, categoryId: Long): ApiRequest {
        return ApiRequestBuilder(DsApiCategories::class, "DELETE", "user/" + userId + "/subscriptions/" + categoryId, false)
            .build()
    }

    fun getSubscriptions(userId: Long): ApiRequest {
        return ApiRequestBuilder(DsApiCategories::class, "GET", "user/" + userId + "/subscriptions", false)
            .build()
    }

    fun updateSubscriptions(userId: Long, categoryIds: List<Long>?): ApiRequest {
        val params = LinkedHashMap<String, Any>()
        // A null list adds no categoryIds key, while an empty list sends an empty string; [4, 9]
        // is sent as "4,9".
        categoryIds?.let { params["categoryIds"] = it.joinToString(",") }

        return ApiRequestBuilder(DsApiCategories::class, "POST", "user/" + userId + "/subscriptions", false)
            .params(params)
            .build()
    }
}
