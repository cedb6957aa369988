package profilefields

import androidx.lifecycle.ViewModel
import app.api.DsApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions
import repository.DivisionRepository

/** Loads the community's divisions for the divisions editor. */
class DivisionViewModel : ViewModel() {
    /** The response reaches onResult on the main thread, success or not. */
    fun loadDivisions(onResult: (DsApiResponse<DsApiDivisions>) -> Unit) {
        VoiceStormApp.instance.jobManager.addJobInBackground(object : DsApiTask() {
            override fun call(): DsApiResponse<*> = DivisionRepository.getDivisions()

            @Suppress("UNCHECKED_CAST")
            override fun onSuccess() = onResult(response as DsApiResponse<DsApiDivisions>)

            @Suppress("UNCHECKED_CAST")
            override fun onFailure() = onResult(response as DsApiResponse<DsApiDivisions>)
        })
    }
}
