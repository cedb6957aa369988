package app.analytics

/** The feed's compose-broadcast action was tapped. */
class ClickedComposeBroadcast : AnalyticsEvent()
