package app.analytics

/** The member signed out. */
class Logout : AnalyticsEvent()
