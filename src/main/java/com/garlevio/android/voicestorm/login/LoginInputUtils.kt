package com.garlevio.android.voicestorm.login

/** Rules for the sign-in screens' inputs. */
object LoginInputUtils {
    /** An entry can be sent once it has more than blanks. */
    fun canSubmit(text: CharSequence?): Boolean = !text.isNullOrBlank()
}
