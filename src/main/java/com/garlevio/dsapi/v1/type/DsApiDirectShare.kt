/*
 * Names the provider of one direct share.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDirectShare (
	@JvmField var provider: String? = null
)
