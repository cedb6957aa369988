/*
 * Holds the community's about-page text, nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunityAbout (
	@JvmField var aboutPageText: String? = null
)
