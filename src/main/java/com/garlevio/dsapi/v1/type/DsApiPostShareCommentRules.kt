/*
 * Pairs a provider name with a share character limit, which is 0 when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostShareCommentRules (
	@JvmField var provider: String? = null,
	@JvmField var shareMaxCharacterLimit: Int = 0
)
