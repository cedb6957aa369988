package utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import util.ColorUtils2

fun loadDrawable(context: Context, resId: Int): Drawable? = ColorUtils2.getDrawable(context, resId)

/** The colour at the given opacity in percent. */
fun colorWithOpacity(hex: String, percent: Int): Int = ColorUtils2.colorWithAlpha(hex, percent)

fun dpsToPixels(context: Context, dp: Float): Int = ColorUtils2.dpToPx(context, dp)

fun View.setHorizontalPaddingInPixels(px: Int) = setPaddingRelative(px, paddingTop, px, paddingBottom)

fun View.setVerticalPaddingInPixels(px: Int) = setPaddingRelative(paddingStart, px, paddingEnd, px)

/** true while pressed, false once released or scrolled away, null for no change. */
fun MotionEvent.touchState(yAtActionDown: Float): Boolean? = TouchUtils.shouldResetPressedStateIfNeed(this, yAtActionDown)

/** Drawable lookup, density and colour helpers. */
object ColorUtils {
    @JvmStatic
    fun getDrawableCompat(context: Context, resId: Int): Drawable? = ColorUtils2.getDrawable(context, resId)

    @JvmStatic
    fun convertDpToPixels(context: Context, dp: Float): Int = ColorUtils2.dpToPx(context, dp)

    @JvmStatic
    fun colorWithAlpha(hex: String, percent: Int): Int = ColorUtils2.colorWithAlpha(hex, percent)
}
