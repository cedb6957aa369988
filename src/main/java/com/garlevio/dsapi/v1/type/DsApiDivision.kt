/*
 * One division with its id, parent id, name and member-hidden flag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDivision (
	@JvmField var divisionId: Long = 0,
	@JvmField var parentDivisionId: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var memberHidden: Boolean = false
)
