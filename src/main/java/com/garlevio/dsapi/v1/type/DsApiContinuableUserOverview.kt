/*
 * A page of member overviews with before and after cursors.
 */
package com.garlevio.dsapi.v1.type

data class DsApiContinuableUserOverview (
	@JvmField var users: List<DsApiUserOverview>? = null,
	@JvmField var cursors: DsApiCursors? = null
)
