/*
 * Wraps a nullable list of DsApiAnswer; the default is null, not empty.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAnswers (
	@JvmField var answers: List<DsApiAnswer>? = null
)
