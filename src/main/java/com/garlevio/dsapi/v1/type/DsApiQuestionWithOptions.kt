/*
 * Describes a survey question with its options, answer tallies, display order and required flag;
 * only type gets a Java getter and setter instead of a public field.
 */
package com.garlevio.dsapi.v1.type

data class DsApiQuestionWithOptions (
	@JvmField var id: Long = 0,
	@JvmField var text: String? = null,
	@JvmField var displayOrder: Long = 0,
	@JvmField var options: List<DsApiOption>? = null,
	@JvmField var answers: List<DsApiSurveyAnswerResults>? = null,
	@JvmField var isRequired: Boolean = false,
	var type: DsApiEnums.SurveyQuestionTypeEnum? = null
)
