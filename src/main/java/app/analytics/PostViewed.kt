package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** A post was opened. */
class PostViewed(val postId: String?, val reason: DsApiEnums.UserActivityReasonEnum?, val activityId: String?) : AnalyticsEvent()
