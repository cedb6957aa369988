package graphics

import android.graphics.Canvas
import android.graphics.Color
import com.garlevio.barcode.camera.GraphicOverlay

/** Dims the preview while no usable code was found. */
class NoCodeGraphic(overlay: GraphicOverlay) : GraphicOverlay.Graphic(overlay) {
    override fun draw(canvas: Canvas) {
        canvas.drawColor(Color.argb(96, 0, 0, 0))
    }
}
