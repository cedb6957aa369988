/*
 * A list of divisions plus three selection flags, all defaulting to false.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivisions (
	@JvmField var divisions: List<DsApiDivision>? = null,
	@JvmField var allowMultipleDivisions: Boolean = false,
	@JvmField var requireUserDivisionSelection: Boolean = false,
	@JvmField var showUserDivisionSelection: Boolean = false
)
