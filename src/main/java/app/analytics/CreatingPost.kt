package app.analytics

/** A post was submitted; the properties say which post and which flow. */
class CreatingPost(val name: String, val properties: Map<String, String>) : AnalyticsEvent()
