package search

import android.app.Activity
import android.os.Handler
import android.os.Looper
import api.ApiRequestor
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiTypeAhead
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult

/** Type-ahead search for recipients of the given kinds, answered through a Callback. */
object SearchApi {
    private val main = Handler(Looper.getMainLooper())

    /**
     * Calls back with (keyword, matches) on the main thread: the matches of the wanted types whose
     * ids are not in excludeIds; null when the search failed.
     */
    @JvmStatic
    fun search(activity: Activity?, keyword: String, excludeIds: List<*>?, callback: Callback,
               vararg types: DsApiEnums.SearchRequestResponseType) {
        val request = api.requests.SearchApi.manageTypeahead(null, keyword, DsApiEnums.SearchRequestType.User,
            null, null, null, null, null, null, emptyList(), null)
        ApiRequestor.enqueue(request) {
            val results = (response.result as? DsApiTypeAhead)?.results?.filter { r: DsApiTypeAheadResult ->
                r.typeEnum in types && excludeIds?.any { it.toString() == r.id } != true
            }
            main.post { callback.execute(activity, keyword, results) }
        }
    }
}
