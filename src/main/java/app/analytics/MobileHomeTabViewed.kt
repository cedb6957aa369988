package app.analytics

/** The home tab was shown. */
class MobileHomeTabViewed : AnalyticsEvent()
