package app.analytics

/** A post search was started. */
class SearchPosts(val query: String?) : AnalyticsEvent()
