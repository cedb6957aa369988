/*
 * Holds nine privilege flags, each false by default, so a record built without values grants none
 * of them.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserPrivileges (
	@JvmField var canSubmitPosts: Boolean = false,
	@JvmField var canSharePosts: Boolean = false,
	@JvmField var canCommentPosts: Boolean = false,
	@JvmField var canLikePosts: Boolean = false,
	@JvmField var canComposeBroadcast: Boolean = false,
	@JvmField var canViewReports: Boolean = false,
	@JvmField var canManageCategories: Boolean = false,
	@JvmField var canModeratePosts: Boolean = false,
	@JvmField var canModerateAllPosts: Boolean = false
)
