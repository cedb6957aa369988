/*
 * One discussion comment with plain and with-entities text, dates, creator, and like and reply
 * counts. parentCommentId defaults to zero, and visibility stays a raw string.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiDiscussionComment (
	@JvmField var commentId: Long = 0,
	@JvmField var parentCommentId: Long = 0,
	@JvmField var postId: String? = null,
	@JvmField var commentText: String? = null,
	@JvmField var commentTextWithEntities: String? = null,
	@JvmField var createdDate: Date? = null,
	@JvmField var modifiedDate: Date? = null,
	@JvmField var creatorInfo: DsApiUserOverview? = null,
	@JvmField var isLikedByUser: Boolean = false,
	@JvmField var numberOfLikes: Long = 0,
	@JvmField var numberOfReplies: Long = 0,
	@JvmField var visibilityStatus: String? = null // read through visibilityStatusEnum
) {
	/**
	 * Matches by constant name: "BlockedByManager" gives BlockedByManager, and unmatched text or
	 * null gives null. Java calls getVisibilityStatus().
	 */
	val visibilityStatusEnum: DsApiEnums.CommentVisibilityStatus?
		@JvmName("getVisibilityStatus")
		get() = DsApiEnums.CommentVisibilityStatus.values().firstOrNull { it.name == visibilityStatus }
}
