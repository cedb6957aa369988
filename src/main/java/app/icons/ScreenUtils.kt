/*
 * Returns the usable window height in pixels. On API 30 and above it takes the current window
 * bounds minus the top and bottom system bar insets. On older versions it uses the default
 * display's metrics.
 */
package app.icons

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager

object ScreenUtils {
    @Suppress("DEPRECATION")
    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val height: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.getCurrentWindowMetrics()
            val insets = windowMetrics.getWindowInsets()
                .getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
            val bounds = windowMetrics.getBounds()
            // Example: bounds 2400 tall with an 80 top inset and a 120 bottom inset give 2200.
            height = bounds.height() - insets.top - insets.bottom
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            height = displayMetrics.heightPixels
        }

        return height
    }
}
