/*
 * Holds a survey with its questions, answers, settings, images and per-member dates. Status and
 * type arrive as raw strings and are read as enums through derived getters. Those getters are not
 * constructor parameters, so equals, hashCode and copy consider only the raw strings.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiSurveyWithAnswers (
	@JvmField var id: Long = 0,
	@JvmField var title: String? = null,
	@JvmField var description: String? = null,
	@JvmField var status: String? = null, // read through statusEnum
	@JvmField var type: String? = null, // read through typeEnum
	@JvmField var questionCount: Int = 0,
	@JvmField var questions: List<DsApiQuestionWithOptions>? = null,
	@JvmField var answers: List<DsApiAnswer>? = null,
	@JvmField var settings: DsApiSurveySettings? = null,
	@JvmField var images: Map<String, DsApiImageInfo>? = null,
	@JvmField var showResultsAfterCompletion: Boolean = false,
	@JvmField var userStartDate: Date? = null,
	@JvmField var userCompleteDate: Date? = null,
	@JvmField var surveyId: Long = 0,
	@JvmField var totalCompleted: Int = 0
) {
	/**
	 * Null when status is null or matches no constant name exactly.
	 */
	val statusEnum: DsApiEnums.SurveyStatusEnum?
		@JvmName("getStatus")
		get() = DsApiEnums.SurveyStatusEnum.values().firstOrNull { it.name == status }
	/**
	 * Java calls this getType(); the raw string stays a public field.
	 */
	val typeEnum: DsApiEnums.SurveyType?
		@JvmName("getType")
		get() = DsApiEnums.SurveyType.values().firstOrNull { it.name == type }
}
