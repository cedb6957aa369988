// Stand-in for the scanner module's barcode processor (obfuscated name): a scanned text becomes the detected code.
package a2

import com.google.mlkit.vision.barcode.common.Barcode
import b2.BarcodeViewModel
import com.garlevio.barcode.camera.GraphicOverlay

class DetectionRequest(private val overlay: GraphicOverlay, private val viewModel: BarcodeViewModel) {
    /** A frame held this code's text: it is the detected code while the scan is detecting. */
    fun process(text: String) {
        if (viewModel.workflowState.value != BarcodeViewModel.WorkflowState.DETECTING) return
        viewModel.setWorkflowState(BarcodeViewModel.WorkflowState.DETECTED)
        viewModel.detectedBarcode.value = Barcode(text)
    }
}
