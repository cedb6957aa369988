// Stands for the Adaptive Cards SDK renderer's icon helpers (named icons, tinting, mirroring) (their real class unknown).
package app.icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.resources.IconResource

/** Named icons are drawn, not fetched: a plain shape in the icon's colour (a ring when outlined). */
object CardIcons {
    class IconResult(val drawable: Drawable?, val mirrored: Boolean)

    private const val SIZE = 48

    @JvmStatic
    fun loadIcon(name: String): IconResource? {
        if (name.isBlank() || name.contains("://")) return null
        return IconResource(shape(Color.BLACK, SIZE, false), mirrored = name.contains("arrow"))
    }

    /** The icon as a drawable tinted with colorHex; usedDefault marks the fallback icon, which is never mirrored. */
    @JvmStatic
    fun buildIconResult(icon: IconResource?, context: Context?, colorHex: String, renderId: Long, usedDefault: Boolean): IconResult {
        val bitmap = icon?.bitmap ?: return IconResult(null, false)
        val drawable = BitmapDrawable(context?.resources, bitmap)
        IconUtils.tintDrawable(drawable, colorHex)
        return IconResult(drawable, icon.mirrored && !usedDefault)
    }

    @JvmStatic
    fun shouldMirror(rtl: Boolean, mirrored: Boolean): Boolean = rtl && mirrored

    @JvmStatic
    fun loadIconDrawable(context: Context, name: String, colorHex: String, size: Long, filled: Boolean, outlined: Boolean, callback: (Drawable?) -> Unit) {
        val color = try { Color.parseColor(colorHex) } catch (e: IllegalArgumentException) { Color.WHITE }
        val px = if (size > 0) size.toInt() else SIZE
        callback(BitmapDrawable(context.resources, shape(color, px, outlined && !filled)))
    }

    private fun shape(color: Int, size: Int, outlined: Boolean): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            style = if (outlined) Paint.Style.STROKE else Paint.Style.FILL
            strokeWidth = size / 10f
        }
        Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f - paint.strokeWidth, paint)
        return bitmap
    }
}
