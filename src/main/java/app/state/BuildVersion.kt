package app.state

import android.os.Build

/** What the device's Android version allows or asks for. */
object BuildVersion {
    /** Android 10+: apps write shared files without storage permission. */
    @JvmStatic
    val isScopedStorage: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Android 13+: e.g. notifications need a runtime permission. */
    @JvmStatic
    val isAtLeastTiramisu: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
