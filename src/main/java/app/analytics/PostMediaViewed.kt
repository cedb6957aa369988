package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** A post's media was played, paused or finished. */
class PostMediaViewed(val mediaId: String, val eventType: DsApiEnums.MediaViewEventTypeEnum?, val reason: DsApiEnums.UserActivityReasonEnum?, val activityId: String?) : AnalyticsEvent()
