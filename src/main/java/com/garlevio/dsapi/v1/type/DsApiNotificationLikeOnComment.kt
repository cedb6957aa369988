/*
 * Likes on a comment: the post id, original comment, likers and total point value.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationLikeOnComment (
	@JvmField var postId: String? = null,
	@JvmField var originalComment: DsApiDiscussionComment? = null,
	@JvmField var likes: List<DsApiUserOverview>? = null,
	@JvmField var totalPointValue: Long = 0
)
