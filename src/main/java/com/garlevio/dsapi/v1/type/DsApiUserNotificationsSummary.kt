/*
 * Wraps the list of per-priority notification id groups.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationsSummary (
	@JvmField var notifications: List<DsApiUserNotificationsPrioritySummary>? = null
)
