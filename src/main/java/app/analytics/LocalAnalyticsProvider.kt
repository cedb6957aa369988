package app.analytics

import android.util.Log

/** Writes each event to the device log only; nothing leaves the device. */
class LocalAnalyticsProvider : AnalyticsProvider {
    override fun trackEvent(event: AnalyticsEvent) {
        Log.d("Analytics", event.javaClass.simpleName)
    }
}
