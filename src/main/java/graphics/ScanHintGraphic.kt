package graphics

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.garlevio.barcode.camera.GraphicOverlay

/** A frame around the middle of the preview: where to hold the code. */
class ScanHintGraphic(overlay: GraphicOverlay) : GraphicOverlay.Graphic(overlay) {
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    override fun draw(canvas: Canvas) {
        val size = minOf(overlay.width, overlay.height) * 0.6f
        val left = (overlay.width - size) / 2
        val top = (overlay.height - size) / 2
        canvas.drawRect(left, top, left + size, top + size, paint)
    }
}
