/*
 * Wraps a nullable list of posts, with no other fields or logic.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPosts (
	@JvmField var posts: List<DsApiPost>? = null
)
