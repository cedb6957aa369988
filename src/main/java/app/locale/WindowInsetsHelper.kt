package app.locale

import android.view.View
import android.view.Window
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object WindowInsetsHelper {
    @JvmStatic
    fun configureWindow(window: Window, lightAppearance: Boolean = true) {
        // Padding is recomputed on every inset change, so the content follows keyboard and bar
        // changes.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v: View, insets: WindowInsetsCompat ->

            // inset the view by the system bars and the display cutout
            val systemBarsInsets: Insets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                    or WindowInsetsCompat.Type.displayCutout()
            )

            // If the keyboard (ime) is visible, pad the bottom up to the keyboard instead of the system bars.
            val imeUp = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val convertedImePadding = imeInsets.bottom
            // IME bottom inset is used as given, not added to the system bar bottom inset.
            if (imeUp) {
                v.setPadding(
                    systemBarsInsets.left,
                    systemBarsInsets.top,
                    systemBarsInsets.right,
                    convertedImePadding,
                )
            } else {
                v.setPadding(
                    systemBarsInsets.left,
                    systemBarsInsets.top,
                    systemBarsInsets.right,
                    systemBarsInsets.bottom
                )
            }

            // return CONSUMED if you don't want the window insets to keep being
            // passed down to descendant views.
            WindowInsetsCompat.CONSUMED
        }

        // Light appearance gives dark bar icons; both bars share the same setting.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightAppearance
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = lightAppearance
    }
}
