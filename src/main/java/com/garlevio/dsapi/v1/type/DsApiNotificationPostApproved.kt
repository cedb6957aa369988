/*
 * An approved post's id and title.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationPostApproved (
	@JvmField var postId: String? = null,
	@JvmField var title: String? = null
)
