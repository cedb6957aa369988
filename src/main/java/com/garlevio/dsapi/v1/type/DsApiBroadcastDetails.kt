/*
 * Gathers one sent broadcast: sender, date, posts, keyed images, documents, recipients and stats.
 * Every field defaults to null, zero or false.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiBroadcastDetails (
	@JvmField var id: Long = 0,
	@JvmField var sentDate: Date? = null,
	@JvmField var senderInfo: DsApiUserOverview? = null,
	@JvmField var readConfirmationRequested: Boolean = false,
	@JvmField var posts: List<DsApiPost>? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var documents: List<DsApiDocumentInfo>? = null,
	@JvmField var recipients: DsApiBroadcastRecipientList? = null,
	@JvmField var stats: DsApiBroadcastStats? = null
)
