/*
 * A list of post comments, null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostComments (
	@JvmField var comments: List<DsApiPostComment>? = null
)
