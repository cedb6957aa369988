package ui

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /** The first view of the type under parent, depth first; null when there is none. */
    @JvmStatic
    fun <T : View> findFirstOfType(parent: ViewGroup?, type: Class<T>): T? {
        for (i in 0 until (parent?.childCount ?: 0)) {
            val child = parent!!.getChildAt(i)
            if (type.isInstance(child)) return type.cast(child)
            if (child is ViewGroup) findFirstOfType(child, type)?.let { return it }
        }
        return null
    }
}
