/*
 * Holds survey settings: points awarded, an end date (null if none), and anonymity and editability
 * flags.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiSurveySettings (
	@JvmField var pointsAwarded: Int = 0,
	@JvmField var surveyEndDate: Date? = null,
	@JvmField var isAnonymous: Boolean = false,
	@JvmField var isEditableAfterComplete: Boolean = false
)
