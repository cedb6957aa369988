package app.analytics

/** The sign-in screen was shown. */
class PerformanceLoginDialogShown : AnalyticsEvent()
