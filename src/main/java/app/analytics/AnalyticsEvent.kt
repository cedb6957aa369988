package app.analytics

/**
 * A sealed class of events that can be tracked.
 */
sealed class AnalyticsEvent
