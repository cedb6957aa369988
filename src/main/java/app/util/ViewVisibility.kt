package app.util

import android.view.View

object ViewVisibility {
    /** VISIBLE when visible is true, otherwise GONE. */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
