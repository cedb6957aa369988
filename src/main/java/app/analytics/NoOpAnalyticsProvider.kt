package app.analytics

/** Takes events and ticks and does nothing with them. */
class NoOpAnalyticsProvider : AnalyticsProvider
