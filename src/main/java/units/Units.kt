package units

import android.view.View
import util.ColorUtils2

/** dp to whole pixels with this view's display density. */
fun View.dpToPx(dp: Float): Int = ColorUtils2.dpToPx(context, dp)
