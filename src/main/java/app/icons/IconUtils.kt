package app.icons

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.widget.Button
import io.adaptivecards.renderer.Util

object IconUtils
{
@JvmStatic
fun tintDrawable(drawable: Drawable, hexIconColor: String, defaultIconColor: Int = Color.BLACK) {
    // falls back to the default color when the hex string can't be parsed
    val iconColor = try { Color.parseColor(hexIconColor) } catch (e: IllegalArgumentException) { defaultIconColor }
    // SRC_IN keeps the drawable's own alpha, so only its shape is recolored.
    drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
}

@JvmStatic
fun tintButtonDrawables(button: Button, defaultIconColor: Int?)
{
    // the given color, or the button's current text color if none is given
    val hexIconColor = colorToHex(defaultIconColor ?: button.currentTextColor)

    // Slots are left, top, right, bottom; empty slots are null and skipped.
    button.compoundDrawables[0]?.let { tintDrawable(it, hexIconColor) }
    button.compoundDrawables[1]?.let { tintDrawable(it, hexIconColor) }
    button.compoundDrawables[2]?.let { tintDrawable(it, hexIconColor) }
    button.compoundDrawables[3]?.let { tintDrawable(it, hexIconColor) }
}

@JvmStatic
fun colorToHex(color: Int): String
{
    // Masks off the alpha byte so only RGB is printed: 0x80FF8000 gives "#FF8000", which
    // tintDrawable then parses as fully opaque.
    return String.format("#%06X", 0xFFFFFF and color)
}

// URLs without the "icon:" prefix are loaded by a background task; otherwise the named icon is drawn
// in the given color, and the callback gets null when no icon name is given.
fun loadIcon(context: Context, iconUrl: String, iconName: String?, colorHex: String?, outlined: Boolean, bitmapSize: Long, resultCallback: (drawable: Drawable?) -> Unit)
{
    if (!iconUrl.startsWith("icon:"))
    {
        BitmapIconTask(iconUrl, context, -1, bitmapSize, resultCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, iconUrl)
    }
    else if (iconName != null)
    {
        // Any "icon:" URL containing "filled" picks the filled variant.
        val filled = iconUrl.contains("filled")
        val iconNameNormalized = Util.normalizeIconName(iconName)

        AsyncTask.execute { loadDrawable(context, iconNameNormalized, colorHex, bitmapSize, filled, outlined, resultCallback) }
    }
    else
    {
        resultCallback(null)
    }
}

@JvmStatic
private fun loadDrawable(context: Context, iconName: String?, colorHex: String?, bitmapSize: Long, filled: Boolean, outlined: Boolean, resultCallback: (drawable: Drawable?) -> Unit)
{
    // A missing color draws the icon white.
    val colorHexFixed = colorHex ?: "#FFFFFF"

    // loadIcon only reaches here with a non-null name.
    CardIcons.loadIconDrawable(context, iconName!!, colorHexFixed, bitmapSize, filled, outlined) { drawable -> resultCallback(drawable) }
}


}
