package app.analytics

/** A member with a stored session was signed in at start. */
class PerformanceExistingUserAutoLogin : AnalyticsEvent()
