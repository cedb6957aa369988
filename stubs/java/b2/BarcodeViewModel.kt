// Stand-in for the scanner module's workflow model (obfuscated name): the scan's state and the code it found.
package b2

import com.google.mlkit.vision.barcode.common.Barcode
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BarcodeViewModel : ViewModel() {
    enum class WorkflowState { NOT_STARTED, DETECTING, DETECTED, CONFIRMING }

    val workflowState = MutableLiveData<WorkflowState>()
    val detectedBarcode = MutableLiveData<Barcode>()

    var isCameraLive = false
        private set

    fun markCameraLive() {
        isCameraLive = true
    }

    fun markCameraFrozen() {
        isCameraLive = false
    }

    fun setWorkflowState(state: WorkflowState) {
        workflowState.value = state
    }
}
