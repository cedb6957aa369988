/*
 * Describes a profile question by its id, name and question type enum, plus required and
 * public-visibility flags that are false by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProfileQuestionDetails (
	@JvmField var questionId: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var questionType: DsApiEnums.ProfileQuestionTypeEnum? = null,
	@JvmField var required: Boolean = false,
	@JvmField var isPubliclyVisible: Boolean = false
)
