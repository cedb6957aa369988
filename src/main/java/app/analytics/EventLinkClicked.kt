package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** An app link was opened. */
class EventLinkClicked(val url: String?, val reason: DsApiEnums.UserActivityReasonEnum, val payload: String?) : AnalyticsEvent()
