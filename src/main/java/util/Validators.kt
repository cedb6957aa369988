/*
 * Text is an email only when non-null and wholly matching Android's email pattern.
 */
package util

import android.util.Patterns

object Validators {
    @JvmStatic
    fun isEmail(text: CharSequence?): Boolean = text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
