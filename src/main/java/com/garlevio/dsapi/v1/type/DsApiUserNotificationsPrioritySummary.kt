/*
 * Groups notification ids under one raw priority string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationsPrioritySummary (
	@JvmField var priority: String? = null, // read through priorityEnum
	@JvmField var ids: List<Long>? = null
) {
	/**
	 * Null unless priority exactly names a UserNotificationPriorityEnum constant.
	 */
	val priorityEnum: DsApiEnums.UserNotificationPriorityEnum?
		@JvmName("getPriority")
		get() = DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }
}
