package typeahead

import android.os.Handler
import android.os.Looper
import api.ApiRequestor
import api.requests.SearchApi
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums

/** Searches members by a typed term; the answer goes to the listener with the term it was for. */
object TypeAheadSearch {
    interface Listener {
        fun onTypeAheadResult(requestId: String?, response: DsApiResponse<*>)
    }

    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun searchUsers(term: String, take: Int, listener: Listener) {
        val request = SearchApi.typeahead(term, DsApiEnums.SearchRequestType.User, take, true, true, true, null, true, emptyList(), null)
        ApiRequestor.enqueue(request) {
            val answer = response
            main.post { listener.onTypeAheadResult(term, answer) }
        }
    }
}
