/*
 * Holds one document's URL, null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDocument (
	@JvmField var url: String? = null
)
