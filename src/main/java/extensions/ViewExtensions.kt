package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()

fun View.dpToPixels(dp: Float): Int = context.dpToPx(dp)

fun Context.getDrawableCompat(resId: Int): Drawable? = ContextCompat.getDrawable(this, resId)

/** The value multiplied by the screen density, in pixels. */
fun Context.screenDensityCoefficient(value: Float): Float = value * resources.displayMetrics.density

/** GONE when hide is true, otherwise VISIBLE. */
fun View.hidden(hide: Boolean) {
    visibility = if (hide) View.GONE else View.VISIBLE
}

/** VISIBLE when show is true, otherwise GONE. */
fun View.visible(show: Boolean) = hidden(!show)

/** Same rule as [utils.TouchUtils.shouldResetPressedStateIfNeed]: true, false, or null for no change. */
fun android.view.MotionEvent.detectUserIsPressing(yAtActionDown: Float): Boolean? =
    utils.TouchUtils.shouldResetPressedStateIfNeed(this, yAtActionDown)

fun View.dpToPx(dp: Float): Int = context.dpToPx(dp)
