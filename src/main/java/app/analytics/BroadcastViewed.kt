package app.analytics

/** A broadcast was opened; callback gets whether the view was recorded. */
class BroadcastViewed(val broadcastId: Long, val callback: java.util.function.Function<Boolean, Void?>) : AnalyticsEvent()
