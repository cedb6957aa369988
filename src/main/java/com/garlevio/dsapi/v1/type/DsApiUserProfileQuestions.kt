package com.garlevio.dsapi.v1.type

/** A member's answers to the profile questions. */
data class DsApiUserProfileQuestions (
	@JvmField var answers: List<DsApiProfileAnswer>? = null
)
