package text

import android.text.TextUtils

object StringUtils {
    /** Equal text, with null and empty counting as the same. */
    @JvmStatic
    fun areEqualText(a: CharSequence?, b: CharSequence?): Boolean =
        TextUtils.equals(a ?: "", b ?: "")
}
