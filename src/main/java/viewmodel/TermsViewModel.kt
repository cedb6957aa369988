package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiRequestor
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiRequest

/** The community's terms of use, loaded from its server. */
class TermsViewModel : ViewModel() {
    private val legalData = MutableLiveData<DsApiCommunityLegal>()

    val legal: LiveData<DsApiCommunityLegal> get() = legalData

    /** Fetches the terms; a failed fetch leaves [legal] without a value. */
    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            val request = ApiRequest.ApiRequestBuilder(DsApiCommunityLegal::class, "GET", "community/legal", false).build()
            (ApiRequestor.execute(request).result as? DsApiCommunityLegal)?.let { legalData.postValue(it) }
        }
    }
}
