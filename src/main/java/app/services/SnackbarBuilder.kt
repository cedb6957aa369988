package app.services

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Makes the snackbars that report outcomes to the user; the app component holds one. */
interface SnackbarBuilder {
    fun make(view: View, message: CharSequence): Snackbar
}
