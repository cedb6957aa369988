/*
 * Names the single chosen option by its id, which is 0 when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiSubmittedAnswer (
	@JvmField var optionId: Long = 0
)
