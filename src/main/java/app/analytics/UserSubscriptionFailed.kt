package app.analytics

/** Loading the member's category subscriptions failed; message says why. */
class UserSubscriptionFailed(val message: String) : AnalyticsEvent()
