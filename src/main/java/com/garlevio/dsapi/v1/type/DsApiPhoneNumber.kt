/*
 * Holds a primary phone number, nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPhoneNumber (
	@JvmField var primaryNumber: String? = null
)
