package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** A post's media (video) reached a playback point. */
class PostMediaViewed(
    val mediaId: String,
    val type: DsApiEnums.MediaViewEventTypeEnum,
    val reason: DsApiEnums.UserActivityReasonEnum,
    val activityId: String?
) : AnalyticsEvent()
