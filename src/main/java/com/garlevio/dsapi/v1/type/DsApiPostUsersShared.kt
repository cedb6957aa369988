/*
 * Lists user overviews with next and total integers, both 0 by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostUsersShared (
	@JvmField var users: List<DsApiUserOverview>? = null,
	@JvmField var next: Int = 0,
	@JvmField var total: Int = 0
)
