package app.analytics

/** The share dialog was shown. */
class ShareDialogViewed : AnalyticsEvent()
