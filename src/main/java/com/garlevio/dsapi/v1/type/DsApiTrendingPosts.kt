/*
 * Wraps the nullable list of trending posts.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTrendingPosts (
	@JvmField var posts: List<DsApiPost>? = null
)
