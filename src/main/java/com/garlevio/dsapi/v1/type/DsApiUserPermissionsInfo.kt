/*
 * Holds a member's permissions; sharing, commenting and liking default to true, and the other
 * flags default to false.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserPermissionsInfo (
	@JvmField var editBroadcast: List<Long>? = null,
	@JvmField var canSharePosts: Boolean = true,
	@JvmField var canCommentPosts: Boolean = true,
	@JvmField var canLikePosts: Boolean = true,
	@JvmField var canSetPostShareable: Boolean = false,
	@JvmField var communitySettings: Boolean = false,
	@JvmField var editPost: Boolean = false
)
