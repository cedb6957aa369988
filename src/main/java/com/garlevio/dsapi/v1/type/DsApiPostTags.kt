/*
 * Holds post tags keyed by string; the map itself is null when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTags (
	@JvmField var tags: Map<String, DsApiPostTag>? = null
)
