/*
 * A channel's provider and display name.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostCommentChannel (
	@JvmField var provider: String? = null,
	@JvmField var displayName: String? = null
)
