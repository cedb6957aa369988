package crop

import android.content.res.Resources

/**
 * The edges of the square crop guide, in the coordinates of the crop area (a square as wide as
 * the display): inset by a tenth of the display width on each side.
 */
enum class CropGuide(private val fraction: Float) {
    LEFT(0.1f), TOP(0.1f), RIGHT(0.9f), BOTTOM(0.9f);

    fun position(): Float = Resources.getSystem().displayMetrics.widthPixels * fraction

    companion object {
        @JvmStatic
        fun cropWidth(): Float = RIGHT.position() - LEFT.position()

        @JvmStatic
        fun cropHeight(): Float = BOTTOM.position() - TOP.position()
    }
}
