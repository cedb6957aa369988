/*
 * Wraps the nullable list of type-ahead results.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTypeAhead (
	@JvmField var results: List<DsApiTypeAheadResult>? = null
)
