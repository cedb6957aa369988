package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** A custom link was opened from where linkType says. */
class CustomLinkClicked(val linkId: Long, val linkType: DsApiEnums.CustomLinkTypeEnum?, val reason: DsApiEnums.UserActivityReasonEnum?, val activityId: String?) : AnalyticsEvent()
