/*
 * Pairs a list of posts with the cursors returned alongside them.
 */
package com.garlevio.dsapi.v1.type

data class DsApiRecommendedPosts (
	@JvmField var posts: List<DsApiPost>? = null,
	@JvmField var cursors: DsApiCursors? = null
)
