/*
 * A broadcast notification: id, headline, message, sender, optional post, survey or newsletter,
 * keyed images, and an application notification id.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationBroadcast (
	@JvmField var broadcastId: Long = 0,
	@JvmField var headline: String? = null,
	@JvmField var customMessage: String? = null,
	@JvmField var senderInfo: DsApiUserOverview? = null,
	@JvmField var post: DsApiPost? = null,
	@JvmField var survey: DsApiSurveyWithAnswers? = null,
	@JvmField var newsletter: DsApiNewsletter? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var applicationNotificationId: Long = 0
)
