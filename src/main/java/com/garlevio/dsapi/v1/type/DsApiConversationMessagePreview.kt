/*
 * A message preview: sender id, picture URL, preview text, optional post id and creation date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiConversationMessagePreview (
	@JvmField var userId: Long = 0,
	@JvmField var userProfilePictureSquare40Url: String? = null,
	@JvmField var messageTextPreview: String? = null,
	@JvmField var postId: String? = null,
	@JvmField var createdDate: Date? = null
)
