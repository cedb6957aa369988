// Stand-in for the scanner module's camera source (obfuscated package): there is no camera here, so the text
// given to scan() is the one frame it sees, handed to its frame processor.
package b2

import a2.DetectionRequest
import com.garlevio.barcode.camera.GraphicOverlay

class CameraSource(private val overlay: GraphicOverlay) {
    private var processor: DetectionRequest? = null
    var flashMode: String? = null
        private set

    init {
        current = this
    }

    fun setFrameProcessor(processor: DetectionRequest) {
        this.processor = processor
    }

    fun updateFlashMode(mode: String) {
        flashMode = mode
    }

    fun release() {
        processor = null
        if (current === this) current = null
    }

    companion object {
        private var current: CameraSource? = null

        /** The camera in use sees a code with this text. */
        @JvmStatic
        fun scan(text: String) {
            current?.let { camera -> camera.overlay.post { camera.processor?.process(text) } }
        }
    }
}
