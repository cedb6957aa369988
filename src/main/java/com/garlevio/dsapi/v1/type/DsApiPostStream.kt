/*
 * Wraps a list of posts, which is null when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStream (
	@JvmField var posts: List<DsApiPost>? = null
)
