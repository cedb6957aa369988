package com.garlevio.dsapi.v1.type

/** An answer of a profile question; as a member's answer it names its question and, for free text, carries the text. */
data class DsApiProfileAnswer (
	@JvmField var questionId: Long = 0,
	@JvmField var answerId: Long = 0,
	@JvmField var answer: String? = null
)
