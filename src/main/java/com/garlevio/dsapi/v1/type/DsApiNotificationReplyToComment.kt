/*
 * Replies to a comment, with the post id and original comment.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationReplyToComment (
	@JvmField var postId: String? = null,
	@JvmField var originalComment: DsApiDiscussionComment? = null,
	@JvmField var replies: List<DsApiDiscussionComment>? = null
)
