/*
 * Pairs a list of notifications with the cursors returned alongside them.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotifications (
	@JvmField var notifications: List<DsApiUserNotification>? = null,
	@JvmField var cursors: DsApiCursors? = null
)
