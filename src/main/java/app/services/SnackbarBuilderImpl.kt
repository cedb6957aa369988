package app.services

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Makes snackbars that stay up for the given duration (a Snackbar.LENGTH_* value). */
class SnackbarBuilderImpl(private val duration: Int) : SnackbarBuilder {
    override fun make(view: View, message: CharSequence): Snackbar = Snackbar.make(view, message, duration)
}
