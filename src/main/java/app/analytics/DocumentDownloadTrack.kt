package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** A document was downloaded or opened. */
class DocumentDownloadTrack(val documentId: String?, val reason: DsApiEnums.UserActivityReasonEnum?, val activityId: String?) : AnalyticsEvent()
