package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiRequestor
import api.requests.CommunityApi
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The community's About text, loaded from its server. */
class AboutViewModel : ViewModel() {
    private val aboutData = MutableLiveData<DsApiCommunityAbout>()

    val about: LiveData<DsApiCommunityAbout> get() = aboutData

    /** Fetches the About text; a failed fetch leaves [about] without a value. */
    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            (ApiRequestor.execute(CommunityApi.getCommunityAbout()).result as? DsApiCommunityAbout)?.let { aboutData.postValue(it) }
        }
    }
}
