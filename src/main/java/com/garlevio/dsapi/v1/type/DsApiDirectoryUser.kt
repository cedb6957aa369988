/*
 * One directory member: id, first and last name, and detail entries.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDirectoryUser (
	@JvmField var userId: Long = 0,
	@JvmField var firstName: String? = null,
	@JvmField var lastName: String? = null,
	@JvmField var details: List<DsApiIUserDetails>? = null
)
