/*
 * One conversation message: message and conversation ids, the sender's id, name and picture URL,
 * the text, and an optional attached post.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationMessage (
	@JvmField var conversationMessageId: String? = null,
	@JvmField var conversationId: String? = null,
	@JvmField var userId: Long = 0,
	@JvmField var userDisplayName: String? = null,
	@JvmField var userProfilePictureSquare40Url: String? = null,
	@JvmField var messageText: String? = null,
	@JvmField var post: DsApiPost? = null
)
