package app.api

/** Registered with ActivityTracker to hear about the app's activity lifecycle. */
interface AppLifecycleCallback {
    /** The app came to the foreground: its first activity started while none was. */
    fun onForeground()
}
