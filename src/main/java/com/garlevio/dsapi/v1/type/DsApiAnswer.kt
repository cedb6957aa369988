/*
 * One answer: question id, chosen option id, text, order and free-form flag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAnswer (
	@JvmField var questionId: Long = 0,
	@JvmField var optionId: Long = 0,
	@JvmField var text: String? = null,
	@JvmField var displayOrder: Long = 0,
	@JvmField var isFreeForm: Boolean = false
)
