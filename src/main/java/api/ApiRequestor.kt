/*
 * Runs API requests over HttpURLConnection and turns each answer into a DsApiResponse. execute
 * builds the URL from AppConfig, adds headers, and writes a JSON body for methods other than GET
 * and DELETE. It then fills in the status and either a result, an error or, for an IOException,
 * the exception, instead of throwing. enqueue hands the same work to a shared pool of four threads
 * and runs the callback on that thread. The instance properties re-read their values on each
 * access.
 */
package api

import android.os.Build
import app.services.SnackbarBuilder
import com.garlevio.android.voicestorm.BuildConfig
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.google.gson.Gson
import com.google.gson.JsonParseException
import config.SessionManager2
import core.AppConfig
import network.ApiRequest
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Sends API requests over HTTP to the configured servers and parses the answers: execute() on the
 * calling thread, enqueue() on a worker thread that then runs the callback with the response.
 */
class ApiRequestor(
    /** Where enqueued requests run. */
    val requestExecutor: Executor,
    /** Reports request outcomes to the user. */
    val snackbarBuilder: SnackbarBuilder,
) {
    /** How the app names itself to the servers. */
    val userAgent: String
        get() = "${BuildConfig.APP_NAME}/${BuildConfig.VERSION_NAME} (Android ${Build.VERSION.RELEASE})"

    /** The community host the API calls go to. */
    val host: String
        get() = AppConfig.getInstance().hostName

    /** The request and its response, handed to an enqueued call's callback. */
    class Call(val request: ApiRequest, val response: DsApiResponse<Any?>)

    companion object {
        private val gson = Gson()

        @JvmField
        val executor = ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
            allowCoreThreadTimeOut(true)
        }

        @JvmStatic
        fun enqueue(request: ApiRequest, callback: Call.() -> Unit) {
            // The callback runs on the pool thread, not the main thread, so any view work inside
            // it has to be posted to the main thread.
            executor.execute { Call(request, execute(request)).callback() }
        }

        @JvmStatic
        fun execute(request: ApiRequest): DsApiResponse<Any?> {
            val response = DsApiResponse<Any?>()
            try {
                val connection = URL(urlOf(request)).openConnection() as HttpURLConnection
                connection.requestMethod = request.method
                connection.setRequestProperty("Accept", "application/json")
                // An empty key sends no Api-Key header.
                AppConfig.getInstance().apiKey.takeIf { it.isNotEmpty() }?.let { connection.setRequestProperty("Api-Key", it) }
                // The header is sent only when a session manager, a session and a token all exist;
                // otherwise the request goes without it.
                SessionManager2.getInstance()?.session()?.token?.let {
                    connection.setRequestProperty("Authorization", "Bearer $it")
                }
                // An explicit body wins. Otherwise GET and DELETE send none, because their params
                // go in the query, and every other method sends the params as JSON.
                val body = request.body ?: if (sendsParamsInQuery(request)) null else gson.toJson(request.params).toByteArray()
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", request.contentType ?: "application/json")
                    connection.outputStream.use { it.write(body) }
                }
                response.status = connection.responseCode
                // Statuses of 400 and above read errorStream, which may be null; the text is then
                // empty.
                val stream = if (response.status < 400) connection.inputStream else connection.errorStream
                val text = stream?.use { String(DsApiUtilities.readAllBytes(it)) }.orEmpty()
                // A 2xx with a blank body leaves result null and error unset.
                if (response.status in 200..299) {
                    if (text.isNotBlank()) response.result = try {
                        gson.fromJson(text, request.resultClass.java)
                    } catch (e: JsonParseException) {
                        // Wrapped so that a malformed success body lands in response.exception,
                        // just as a network failure does.
                        throw IOException(e)
                    }
                } else {
                    // An error body that cannot be parsed, or that parses to null (as empty text
                    // does), becomes a DsApiError named http_ plus the status, for example
                    // http_404.
                    response.error = runCatching { gson.fromJson(text, DsApiError::class.java) }.getOrNull()
                        ?: DsApiError("http_${response.status}")
                }
            } catch (e: IOException) {
                response.exception = e
            }
            return response
        }

        private fun sendsParamsInQuery(request: ApiRequest) = request.method == "GET" || request.method == "DELETE"

        private fun urlOf(request: ApiRequest): String {
            val config = AppConfig.getInstance()
            // Requests marked director go to baseUrl; all others go to communityUrl.
            val base = if (request.director) config.baseUrl else config.communityUrl
            val query = LinkedHashMap<String, Any?>()
            // request.query is added after the params, so a key present in both takes the query's
            // value, and LinkedHashMap keeps insertion order in the URL.
            if (sendsParamsInQuery(request)) query.putAll(request.params)
            query.putAll(request.query)
            // Null values are dropped. A Map value is sent as URL-encoded JSON, and any other
            // value as its toString.
            val pairs = query.filterValues { it != null }
                .map { (key, value) -> key + "=" + URLEncoder.encode(if (value is Map<*, *>) gson.toJson(value) else value.toString(), "UTF-8") }
            // Example: path posts with pairs a=1 and b=2 gives base/posts?a=1&b=2, while no pairs
            // gives no '?' at all.
            return "$base/${request.path}" + if (pairs.isEmpty()) "" else pairs.joinToString("&", "?")
        }
    }
}

/**
 * Accepts a nullable response and passes it unchanged to DsApiUtilities.isSuccess.
 */
fun isSuccess(response: DsApiResponse<*>?): Boolean = DsApiUtilities.isSuccess(response)
