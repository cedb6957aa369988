/*
 * Holds survey questions with participant and completion counts, both 0 by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSurveyResults (
	@JvmField var questions: List<DsApiQuestionWithOptions>? = null,
	@JvmField var participants: Int = 0,
	@JvmField var totalCompleted: Int = 0
)
