package app.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

/** A post was shared (or scheduled) from the share screen to channelCount channels. */
class ShareDialogShared(val scheduleType: DsApiEnums.ScheduleTypeEnum?, val channelCount: Int) : AnalyticsEvent()
