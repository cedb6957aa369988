/*
 * Holds a short URL and an email URL, either of which may be null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiShortenUrl (
	@JvmField var shortUrl: String? = null,
	@JvmField var emailUrl: String? = null
)
