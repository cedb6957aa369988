/*
 * Describes one channel by its provider, display name, sharing-default and auth-required flags,
 * and a raw status string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserChannel (
	@JvmField var userChannelId: Long = 0,
	@JvmField var provider: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var sharingDefault: Boolean = false,
	@JvmField var authRequired: Boolean = false,
	@JvmField var status: String? = null // read through statusEnum
) {
	/**
	 * Null unless status exactly names a UserChannelStatusEnum constant.
	 */
	val statusEnum: DsApiEnums.UserChannelStatusEnum?
		@JvmName("getStatus")
		get() = DsApiEnums.UserChannelStatusEnum.values().firstOrNull { it.name == status }
}
