/*
 * Maps string keys to providers; the whole map is null when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProviders (
	@JvmField var providers: Map<String, DsApiProvider>? = null
)
