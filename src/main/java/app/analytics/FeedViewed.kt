package app.analytics

/** The feed of a category was shown. */
class FeedViewed(val categoryId: Long) : AnalyticsEvent()
