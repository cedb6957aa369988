package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** A post's discussion was opened. */
class DiscussionViewed(val postId: String?, val reason: DsApiEnums.UserActivityReasonEnum?, val activityId: String?) : AnalyticsEvent()
