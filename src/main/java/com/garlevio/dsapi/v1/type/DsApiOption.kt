/*
 * One option with id, text and keyed images.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOption (
	@JvmField var optionId: Long = 0,
	@JvmField var text: String? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null
)
