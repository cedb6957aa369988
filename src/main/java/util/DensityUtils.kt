package util

import android.view.View

/** Density conversions for views. */
object DensityUtils {
    @JvmStatic
    fun dpToPx(view: View, dp: Float): Int = ColorUtils2.dpToPx(view.context, dp)
}
