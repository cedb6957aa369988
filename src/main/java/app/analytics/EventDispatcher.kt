package app.analytics

/** Takes the app's analytics events and session ticks. */
interface EventDispatcher {
    fun dispatchEvent(event: AnalyticsEvent)

    fun onSessionTick(timeStampEpochMSec: Long, sessionTimeMSec: Long)

    /** Names the signed-in member (and community host) for the events that follow; the providers here send no member identity. */
    fun identify(userId: Long, host: String) {}
}
