/*
 * Offers success, warning and error snackbars on one view that differ only in background and icon
 * drawables. Each builds a SnackbarBuilder with LENGTH_LONG, applies the caller's lambda, which
 * can set message and action, then builds and shows it.
 */
package com.garlevio.dscore.ui.components

import android.view.View
import com.google.android.material.snackbar.Snackbar
import res.DrawableIds

class SnackbarPresenter(private val view: View) {

    fun showSuccess(builder: SnackbarBuilder.() -> Unit) {
        // LENGTH_LONG leaves dismissible false, so no dismiss button appears; build throws if no
        // content root is found from view.
        SnackbarBuilder(
            view = view,
            backgroundRes = DrawableIds.snackbarSuccessBackground,
            icon = DrawableIds.snackbarSuccessIcon,
            duration = Snackbar.LENGTH_LONG,
        ).apply(builder).build().show()
    }

    fun showWarning(builder: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view = view,
            backgroundRes = DrawableIds.snackbarWarningBackground,
            icon = DrawableIds.snackbarWarningIcon,
            duration = Snackbar.LENGTH_LONG,
        ).apply(builder).build().show()
    }

    fun showError(builder: SnackbarBuilder.() -> Unit) {
        SnackbarBuilder(
            view = view,
            backgroundRes = DrawableIds.snackbarErrorBackground,
            icon = DrawableIds.snackbarErrorIcon,
            duration = Snackbar.LENGTH_LONG,
        ).apply(builder).build().show()
    }
}
