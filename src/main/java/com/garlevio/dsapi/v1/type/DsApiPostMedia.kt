/*
 * Describes one post media item: its address, MIME type, pixel size and cookies as name-to-value
 * pairs.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostMedia (
	@JvmField var url: String? = null,
	@JvmField var mimeType: String? = null,
	@JvmField var width: Int = 0,
	@JvmField var height: Int = 0,
	@JvmField var cookies: Map<String, String>? = null
)
