/*
 * Holds a post's translated texts, including suggested share texts as a list; all are nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTranslation (
	@JvmField var title: String? = null,
	@JvmField var description: String? = null,
	@JvmField var content: String? = null,
	@JvmField var linkTitle: String? = null,
	@JvmField var suggestedShareTextList: List<String>? = null
)
