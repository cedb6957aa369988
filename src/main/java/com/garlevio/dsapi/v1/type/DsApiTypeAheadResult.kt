/*
 * Describes one type-ahead match by its id, name, email, images, whitelist flag and a raw type
 * string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTypeAheadResult (
	@JvmField var id: String? = null,
	@JvmField var name: String? = null,
	@JvmField var email: String? = null,
	@JvmField var type: String? = null, // read through typeEnum
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var isWhitelisted: Boolean = false
) {
	/**
	 * Null unless type exactly names a SearchRequestResponseType constant.
	 */
	val typeEnum: DsApiEnums.SearchRequestResponseType?
		@JvmName("getType")
		get() = DsApiEnums.SearchRequestResponseType.values().firstOrNull { it.name == type }
}
