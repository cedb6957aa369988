/*
 * Describes one broadcast for a member, including read confirmation and linked surveys and
 * newsletters by id. The priority stays a raw string.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiBroadcastInfo (
	@JvmField var id: Long = 0,
	@JvmField var headline: String? = null,
	@JvmField var customMessage: String? = null,
	@JvmField var priority: String? = null, // read through priorityEnum
	@JvmField var sentDate: Date? = null,
	@JvmField var senderInfo: DsApiUserOverview? = null,
	@JvmField var readConfirmationRequested: Boolean = false,
	@JvmField var readConfirmationDate: Date? = null,
	@JvmField var posts: List<DsApiPost>? = null,
	@JvmField var surveyIds: List<Long>? = null,
	@JvmField var newsletterIds: List<Long>? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var documents: List<DsApiDocumentInfo>? = null
) {
	/**
	 * Matches the raw priority against constant names exactly: "Urgent" gives Urgent, while
	 * "urgent", an unknown name or null gives null. Java sees this as getPriority().
	 */
	val priorityEnum: DsApiEnums.UserNotificationPriorityEnum?
		@JvmName("getPriority")
		get() = DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }
}
