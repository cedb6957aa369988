/*
 * Maps Long keys to latest-post entries; null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiGetCategoriesLatestPost (
	@JvmField var latestPosts: Map<Long, DsApiLatestPost>? = null
)
