package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.requests.UserApi
import app.api.DsApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums

/** Pages of the user directory: all members (no query), those matching a text, or those whose name starts with a letter. */
class UserDirectoryViewModel : ViewModel() {
    private val usersData = MutableLiveData<DsApiDirectoryUsers>()
    private val errorsData = MutableLiveData<DsApiError?>()

    val users: LiveData<DsApiDirectoryUsers> get() = usersData
    val errors: LiveData<DsApiError?> get() = errorsData

    fun loadPage(query: String?, searchType: DsApiEnums.UserDirectorySearchType?, skip: Int, take: Int) {
        VoiceStormApp.instance.jobManager.addJobInBackground(object : DsApiTask() {
            override fun call(): DsApiResponse<*> = DsApiUtilities.execute("UserDirectoryViewModel", "searchDirectory",
                UserApi.searchDirectory(query ?: "", searchType, skip, take))

            override fun onSuccess() {
                val found = response.result as DsApiDirectoryUsers
                // A text search that matches nobody comes as an error: the fragment shows its empty state for it.
                if (skip == 0 && searchType == null && !query.isNullOrEmpty() && found.users.isNullOrEmpty()) errorsData.value = DsApiError("directory-no-results")
                else usersData.value = found
            }

            override fun onFailure() {
                errorsData.value = response.error ?: DsApiError("directory-error")
            }
        })
    }
}
