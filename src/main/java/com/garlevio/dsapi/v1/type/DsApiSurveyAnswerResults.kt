/*
 * Holds one option's id, its text and its integer count.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyAnswerResults (
	@JvmField var optionId: Long = 0,
	@JvmField var text: String? = null,
	@JvmField var count: Int = 0
)
