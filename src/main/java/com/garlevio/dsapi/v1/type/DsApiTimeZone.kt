/*
 * Describes a time zone by its id, full name and offset string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTimeZone (
	@JvmField var id: String? = null,
	@JvmField var fullName: String? = null,
	@JvmField var offset: String? = null
)
