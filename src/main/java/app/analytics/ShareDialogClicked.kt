package app.analytics

import tracking.ShareLocation

/** The share action was tapped at location. */
class ShareDialogClicked(val location: ShareLocation) : AnalyticsEvent()
