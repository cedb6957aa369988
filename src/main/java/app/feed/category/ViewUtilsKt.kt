/*
 * Returns a ViewGroup's child at an index, or null for non-groups or indexes past the end.
 */
package app.feed.category

import android.view.View
import android.view.ViewGroup

fun View.getChildAtOrNull(index: Int): View? {
    return if ((this as? ViewGroup)?.childCount ?: 0 > index) {
        (this as ViewGroup).getChildAt(index)
    } else {
        null
    }
}
