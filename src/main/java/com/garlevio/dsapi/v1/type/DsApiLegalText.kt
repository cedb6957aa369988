/*
 * A legal document's title and text.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLegalText (
	@JvmField var title: String? = null,
	@JvmField var text: String? = null
)
