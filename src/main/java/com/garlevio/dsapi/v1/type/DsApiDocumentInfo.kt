/*
 * Describes one document: id, file name, extension, MIME type and URL.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDocumentInfo (
	@JvmField var id: String? = null,
	@JvmField var fileName: String? = null,
	@JvmField var extension: String? = null,
	@JvmField var mimeType: String? = null,
	@JvmField var url: String? = null
)
