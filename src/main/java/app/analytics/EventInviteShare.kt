package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** The member shared an invitation to the community (reason says how, e.g. its invite link). */
class EventInviteShare(val reason: DsApiEnums.UserActivityReasonEnum?, val detail: String?) : AnalyticsEvent()
