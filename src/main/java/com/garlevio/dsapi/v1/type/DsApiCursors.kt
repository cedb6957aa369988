/*
 * Before and after ids for paging, both defaulting to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCursors (
	@JvmField var beforeId: Long = 0,
	@JvmField var afterId: Long = 0
)
