/*
 * Carries a single imageIdentifier string, which is null when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUploadBroadcastImage (
	@JvmField var imageIdentifier: String? = null
)
