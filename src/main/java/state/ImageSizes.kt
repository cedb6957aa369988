package state

import android.util.Size

/** Image size arithmetic. */
object ImageSizes {
    /** The largest size with the image's aspect ratio that fits in the box: (400, 200) in (200, 200) gives (200, 100). */
    @JvmStatic
    fun scaleToFit(width: Int, height: Int, maxWidth: Int, maxHeight: Int): Size {
        val scale = minOf(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        return Size((width * scale).toInt(), (height * scale).toInt())
    }
}
