package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiRequestor
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiRequest

/** The community's security rules (the password policy), loaded from its server. */
class SecurityViewModel : ViewModel() {
    private val securityData = MutableLiveData<DsApiCommunitySecurity>()

    val security: LiveData<DsApiCommunitySecurity> get() = securityData

    /** Fetches the rules; a failed fetch leaves [security] without a value. */
    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            val request = ApiRequest.ApiRequestBuilder(DsApiCommunitySecurity::class, "GET", "community/security", false).build()
            (ApiRequestor.execute(request).result as? DsApiCommunitySecurity)?.let { securityData.postValue(it) }
        }
    }
}
