/*
 * Pairs a post with match regions keyed by string; both are nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSearchResult (
	@JvmField var post: DsApiPost? = null,
	@JvmField var matches: Map<String, DsApiMatchRegion>? = null
)
