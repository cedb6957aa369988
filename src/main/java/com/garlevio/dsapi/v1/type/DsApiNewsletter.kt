/*
 * A newsletter with id, newsletter id, title and content.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNewsletter (
	@JvmField var id: String? = null,
	@JvmField var newsletterId: String? = null,
	@JvmField var title: String? = null,
	@JvmField var content: String? = null
)
