/*
 * Names a post's author, provider user name, source, profile image and profile URL.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostAuthor (
	@JvmField var author: String? = null,
	@JvmField var providerUserName: String? = null,
	@JvmField var postSourceName: String? = null,
	@JvmField var profileImageUrl: String? = null,
	@JvmField var profileUrl: String? = null
)
