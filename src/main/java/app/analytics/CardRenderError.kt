package app.analytics

/** A custom-page card failed to render; attributes say why. */
class CardRenderError(val name: String, val attributes: Map<String, Any?>) : AnalyticsEvent()
