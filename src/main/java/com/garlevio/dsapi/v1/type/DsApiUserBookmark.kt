/*
 * Pairs a bookmark id with the bookmarked post's summary.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserBookmark (
	@JvmField var bookmarkId: Long = 0,
	@JvmField var post: DsApiUserPostBookmark? = null
)
