/*
 * Wraps the list of search results, each a post with its match regions.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSearch (
	@JvmField var results: List<DsApiSearchResult>? = null
)
