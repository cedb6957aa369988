/*
 * Collects an untyped title, message and positive value, then on create packs them into a new
 * ModalAlertView's arguments under the keys TITLE, MESSAGE and POSITIVE.
 */
package com.garlevio.dscore.ui.components

import androidx.core.os.bundleOf

class AlertBuilder(private var title: Any? = null, private var message: Any? = null, private var positive: Any? = null) {

    fun create(): ModalAlertView {
        val alert = ModalAlertView()

        // bundleOf accepts only types a Bundle can hold, such as String, Int or null, and throws
        // IllegalArgumentException for any other value.
        alert.arguments =
            bundleOf(
                "TITLE" to title,
                "MESSAGE" to message,
                "POSITIVE" to positive,
            )

        return alert
    }

    fun setTitle(title: Any?) {
        this.title = title
    }

    fun setMessage(message: Any?) {
        this.message = message
    }

    fun setPositive(positive: Any?) {
        this.positive = positive
    }
}
