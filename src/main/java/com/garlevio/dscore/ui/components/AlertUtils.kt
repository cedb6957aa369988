/*
 * Shows a ModalAlertView configured by block, tagged with its class simple name; if the view's
 * context is not an AppCompatActivity, block never runs and nothing is shown.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import androidx.appcompat.app.AppCompatActivity

fun View.showAlert(block: AlertBuilder.() -> Unit) {
    if(context is AppCompatActivity) {
        val alert = AlertBuilder()
        alert.block()

        alert.create().show((context as AppCompatActivity).supportFragmentManager,
            ModalAlertView::class.simpleName)
    }
}
