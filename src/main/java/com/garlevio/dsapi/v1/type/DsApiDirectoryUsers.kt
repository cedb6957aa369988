/*
 * A page of directory members plus a next value.
 */
package com.garlevio.dsapi.v1.type

data class DsApiDirectoryUsers (
	@JvmField var users: List<DsApiDirectoryUser>? = null,
	@JvmField var next: Int = 0
)
