/*
 * Draws a translucent black shade over the view outside the square crop guide, then outlines the
 * guide in white. The guide edges come from CropGuide, which scales by the display width, not this
 * view's size.
 */
package crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Dims the crop area outside the crop guide and outlines the guide. */
class CropOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val shade = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    private val line = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    override fun onDraw(canvas: Canvas) {
        val l = CropGuide.LEFT.position()
        val t = CropGuide.TOP.position()
        val r = CropGuide.RIGHT.position()
        val b = CropGuide.BOTTOM.position()
        // The top and bottom bands span the full width, while the side bands only cover rows t to
        // b, so no area is shaded twice. On a 1000px-wide display the guide spans 100 to 900.
        canvas.drawRect(0f, 0f, width.toFloat(), t, shade)
        canvas.drawRect(0f, b, width.toFloat(), height.toFloat(), shade)
        canvas.drawRect(0f, t, l, b, shade)
        canvas.drawRect(r, t, width.toFloat(), b, shade)
        canvas.drawRect(l, t, r, b, line)
    }
}
