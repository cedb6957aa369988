package app.analytics

/** The share sheet's refresh-suggested-text action was tapped. */
class ClickedRefreshShareText : AnalyticsEvent()
