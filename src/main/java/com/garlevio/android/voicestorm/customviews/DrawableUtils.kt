package com.garlevio.android.voicestorm.customviews

import android.graphics.drawable.Drawable
import java.util.WeakHashMap

/**
 * Counts the views showing a loaded drawable: [retain] when one starts, [recycle] when it lets go.
 * The bitmap stays with the image loader, which reuses it once nothing holds it.
 */
object DrawableUtils {
    private val holds = WeakHashMap<Drawable, Int>()

    @JvmStatic
    fun retain(drawable: Drawable?) {
        drawable ?: return
        holds[drawable] = (holds[drawable] ?: 0) + 1
    }

    @JvmStatic
    fun recycle(drawable: Drawable?) {
        val count = holds[drawable ?: return] ?: return
        if (count > 1) holds[drawable] = count - 1 else holds.remove(drawable)
    }
}
