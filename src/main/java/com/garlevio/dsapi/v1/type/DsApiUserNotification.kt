/*
 * Holds one notification: its ids, type, priority, dates, read-confirmation state and one nullable
 * detail object per notification kind. Type and priority arrive as raw strings and are read as
 * enums through derived getters. These getters return null when the string is missing or does not
 * match a constant name exactly. They sit outside the constructor, so equals and copy compare only
 * the raw strings.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserNotification (
	@JvmField var id: Long = 0,
	@JvmField var notificationIds: List<Long>? = null,
	@JvmField var notificationType: String? = null, // read through notificationTypeEnum
	@JvmField var priority: String? = null, // read through priorityEnum
	@JvmField var sentDate: Date? = null,
	@JvmField var groupedCreatedDate: Date? = null,
	@JvmField var groupedReadDate: Date? = null,
	@JvmField var readConfirmationRequested: Boolean = false,
	@JvmField var readConfirmationDate: Date? = null,
	@JvmField var broadcast: DsApiNotificationBroadcast? = null,
	@JvmField var documents: List<DsApiDocumentInfo>? = null,
	@JvmField var awardEarned: DsApiNotificationAwardEarned? = null,
	@JvmField var likeOnComment: DsApiNotificationLikeOnComment? = null,
	@JvmField var replyToComment: DsApiNotificationReplyToComment? = null,
	@JvmField var mention: DsApiNotificationMention? = null,
	@JvmField var postApproved: DsApiNotificationPostApproved? = null,
	@JvmField var workflowNotificationDisplay: DsApiWorkflowNotificationDisplay? = null
) {
	/**
	 * Java calls this getNotificationType(); the raw string stays a public field.
	 */
	val notificationTypeEnum: DsApiEnums.NotificationEventType?
		@JvmName("getNotificationType")
		get() = DsApiEnums.NotificationEventType.values().firstOrNull { it.name == notificationType }
	val priorityEnum: DsApiEnums.UserNotificationPriorityEnum?
		@JvmName("getPriority")
		get() = DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }
}
