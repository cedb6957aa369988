package app.analytics

/** Takes the app's analytics events and session ticks. */
interface EventDispatcher {
    fun dispatchEvent(event: AnalyticsEvent)

    fun onSessionTick(timeStampEpochMSec: Long, sessionTimeMSec: Long)
}
