package app.api

/** Registered with ActivityTracker to hear about the app's activity lifecycle. */
interface AppLifecycleCallback
