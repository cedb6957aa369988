package network

import kotlin.reflect.KClass

/**
 * One call of the community API, built by the request objects in api.requests: the result type to
 * parse the answer into, the HTTP method, the path below the base URL, and whether it goes to the
 * sign-in directory service instead of the community's host. params travel in the query string of
 * a GET or DELETE and as the JSON body otherwise; query always travels in the query string; body
 * sends raw bytes instead of the JSON body.
 */
class ApiRequest private constructor(
    val resultClass: KClass<*>,
    val method: String,
    val path: String,
    val director: Boolean,
    val params: Map<String, Any?>,
    val query: Map<String, Any?>,
    val body: ByteArray?,
    val contentType: String?
) {
    class ApiRequestBuilder(
        private val resultClass: KClass<*>,
        private val method: String,
        private val path: String,
        private val director: Boolean
    ) {
        private val params = LinkedHashMap<String, Any?>()
        private val query = LinkedHashMap<String, Any?>()
        private var body: ByteArray? = null
        private var contentType: String? = null

        fun params(map: Map<String, Any?>): ApiRequestBuilder = apply { params.putAll(map) }

        fun query(map: Map<String, Any?>): ApiRequestBuilder = apply { query.putAll(map) }

        fun body(data: ByteArray?, contentType: String?): ApiRequestBuilder = apply {
            body = data
            this.contentType = contentType
        }

        fun build() = ApiRequest(resultClass, method, path, director, params, query, body, contentType)
    }
}
