/*
 * Holds a bookmarked post's id, permalink and image URL base.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserPostBookmark (
	@JvmField var postId: String? = null,
	@JvmField var permaLink: String? = null,
	@JvmField var postImageUrlBase: String? = null
)
