package util

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** Applies accent colours and resource-or-text values to views. */
object TintUtils {
    /** Links and compound icons of the text take the accent colour. */
    @JvmStatic
    fun applyAccentColor(view: TextView, color: Int) {
        view.setLinkTextColor(color)
        view.compoundDrawableTintList = ColorStateList.valueOf(color)
    }

    /** An image's icon, a text's colour and icons, or any other view's background take the colour. */
    @JvmStatic
    fun tint(view: View, color: Int) {
        val list = ColorStateList.valueOf(color)
        when (view) {
            is ImageView -> view.imageTintList = list
            is TextView -> {
                view.setTextColor(color)
                view.compoundDrawableTintList = list
            }
            else -> view.backgroundTintList = list
        }
    }

    /** An Int is taken as a string resource id, a CharSequence as the text; anything else clears it. */
    @JvmStatic
    fun setTextOrResource(view: TextView, value: Any?) {
        when (value) {
            is Int -> view.setText(value)
            is CharSequence -> view.text = value
            else -> view.text = null
        }
    }
}
