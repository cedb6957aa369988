package app.analytics

/** The app process started. */
class AppLaunch : AnalyticsEvent()
