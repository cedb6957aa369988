package app.analytics

/** How analytics run; DEFAULT adds nothing to what the other providers do. */
enum class AnalyticsMode : AnalyticsProvider {
    DEFAULT
}
