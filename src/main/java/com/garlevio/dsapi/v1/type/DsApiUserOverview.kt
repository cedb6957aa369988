/*
 * Summarizes a member by their id, display name, active flag, picture images and point balance.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserOverview (
	@JvmField var userId: Long = 0,
	@JvmField var displayName: String? = null,
	@JvmField var isActive: Boolean = false,
	@JvmField var profilePictureImages: Map<String, String>? = null,
	@JvmField var pointBalance: Long = 0
)
