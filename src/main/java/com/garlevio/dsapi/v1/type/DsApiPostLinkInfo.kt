/*
 * A link's URL, title, caption and description.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostLinkInfo (
	@JvmField var url: String? = null,
	@JvmField var title: String? = null,
	@JvmField var caption: String? = null,
	@JvmField var description: String? = null
)
