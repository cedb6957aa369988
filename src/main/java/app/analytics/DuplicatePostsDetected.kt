package app.analytics

/** A feed page held posts already shown; attributes say which. */
class DuplicatePostsDetected(val attributes: Map<String, Any?>) : AnalyticsEvent()
