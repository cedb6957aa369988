// Stands for the Adaptive Cards SDK renderer's utilities (io.adaptivecards.renderer.Util: element casts, image filters, icon names).
package io.adaptivecards.renderer

import android.content.Context
import android.graphics.Bitmap
import io.adaptivecards.objectmodel.BaseCardElement

object Util {
    /** The element as the given element class; null when it is another kind. */
    @JvmStatic
    fun <T : BaseCardElement> tryCastTo(element: BaseCardElement, cls: Class<T>): T? = if (cls.isInstance(element)) cls.cast(element) else null

    /** The filter a card's images get; cards here ask for none. */
    @JvmStatic
    fun createFilter(context: Context, renderId: Long): ((Bitmap) -> Bitmap)? = null

    @JvmStatic
    fun applyFilter(filter: ((Bitmap) -> Bitmap)?, bitmap: Bitmap?): Bitmap? = if (filter != null && bitmap != null) filter(bitmap) else bitmap

    /** The icon drawn when an icon cannot be had. */
    @JvmStatic
    fun getDefaultIconName(): String? = "circle"

    /** An icon name in the form the icon set names them: lower case, words joined by '_' ("Arrow Left" gives "arrow_left"). */
    @JvmStatic
    fun normalizeIconName(name: String): String = name.trim().lowercase().replace(Regex("[\\s-]+"), "_")
}
