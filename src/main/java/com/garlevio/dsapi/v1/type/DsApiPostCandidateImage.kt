/*
 * A candidate image URL with width and height.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostCandidateImage (
	@JvmField var url: String? = null,
	@JvmField var width: Int = 0,
	@JvmField var height: Int = 0
)
