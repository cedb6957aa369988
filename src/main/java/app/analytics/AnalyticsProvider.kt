package app.analytics

/** One analytics back end. AnalyticsDispatcher hands every event and session tick to each one. */
interface AnalyticsProvider {
    /** Runs each time the provider is passed to AnalyticsDispatcher.registerProviders. */
    fun onRegister() {}

    fun trackEvent(event: AnalyticsEvent) {}

    fun onSessionTick(timeStampEpochMSec: Long, sessionTimeMSec: Long) {}
}
