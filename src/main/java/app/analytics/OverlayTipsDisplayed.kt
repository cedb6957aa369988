package app.analytics

/** The overlay tips were shown. */
class OverlayTipsDisplayed : AnalyticsEvent()
