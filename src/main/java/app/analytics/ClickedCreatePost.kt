package app.analytics

/** The feed's create-post action was tapped. */
class ClickedCreatePost : AnalyticsEvent()
