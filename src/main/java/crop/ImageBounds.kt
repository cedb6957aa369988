package crop

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View

object ImageBounds {
    /** Where the bitmap shows when fitted whole and centred in the view (its own size or smaller). */
    @JvmStatic
    fun getDisplayedRect(bitmap: Bitmap, view: View): RectF {
        val scale = minOf(1f, view.width.toFloat() / bitmap.width, view.height.toFloat() / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        val left = (view.width - w) / 2
        val top = (view.height - h) / 2
        return RectF(left, top, left + w, top + h)
    }
}
