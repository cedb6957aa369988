package app.modules

import com.google.android.material.snackbar.Snackbar

/** Provides how long the app's snackbars stay up. */
object SnackbarDependencyFactory {
    @JvmStatic
    fun create(): Int = Snackbar.LENGTH_LONG
}
