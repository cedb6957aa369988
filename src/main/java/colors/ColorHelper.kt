package colors

import android.graphics.Color

/** Category colours ("#RRGGBB" text) as colour ints. */
object ColorHelper {
    /** Grey when the text is missing or not a colour. */
    @JvmStatic
    fun toColorInt(color: String?): Int =
        try {
            if (color.isNullOrEmpty()) DEFAULT else Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            DEFAULT
        }

    @JvmStatic
    fun fromCategoryColor(color: String?): Int = toColorInt(color)

    private const val DEFAULT = 0xFF8A8A8A.toInt()
}
