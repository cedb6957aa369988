/*
 * Wraps the list of profile questions, each pairing its details with its answers.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProfileQuestions (
	@JvmField var questions: List<DsApiProfileQuestion>? = null
)
