/*
 * Stateless helpers for the display's density units, drawable lookup and packing colours with an
 * alpha byte or writing them as hex.
 */
package util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/** Unit conversions, drawable lookup and colour helpers. */
object ColorUtils2 {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    @JvmStatic
    fun spToPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /** The colour at the given opacity in percent: ("#1A1A1A", 30) gives 0x4D1A1A1A. */
    @JvmStatic
    fun colorWithAlpha(hex: String, percent: Int): Int {
        val color = Color.parseColor(hex)
        // Any alpha in hex is dropped by keeping the low 24 bits; 30 percent gives 76.5, rounded
        // to 77 (0x4D), which is shifted into the top byte.
        return (color and 0xFFFFFF) or ((percent * 255 / 100f).roundToInt() shl 24)
    }

    /** "#RRGGBB", without alpha. */
    @JvmStatic
    fun toHex(color: Int): String = String.format("#%06X", color and 0xFFFFFF)
}
