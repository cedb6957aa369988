package com.garlevio.dsapi.v1.type

/** A profile question with its answers to pick from (a free-text question has one, holding the text). */
data class DsApiProfileQuestion (
	@JvmField var question: DsApiProfileQuestionDetails? = null,
	@JvmField var answers: List<DsApiProfileAnswer>? = null
)
