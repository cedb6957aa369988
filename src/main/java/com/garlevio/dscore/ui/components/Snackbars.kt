package com.garlevio.dscore.ui.components

import android.view.View

/** Shows a snackbar on the view's screen, e.g. snackbar(view) { showError { message = "..." } }. */
fun snackbar(view: View, block: SnackbarPresenter.() -> Unit) = SnackbarPresenter(view).block()
