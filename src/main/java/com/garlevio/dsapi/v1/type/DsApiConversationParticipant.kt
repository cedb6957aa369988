/*
 * One conversation participant with name, picture URL, active flag and a raw status string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationParticipant (
	@JvmField var userId: Long = 0,
	@JvmField var fullName: String? = null,
	@JvmField var userProfilePictureSquare40Url: String? = null,
	@JvmField var isActive: Boolean = false,
	@JvmField var status: String? = null // read through statusEnum
) {
	/**
	 * "Suspended" maps to Suspended; other text or null gives null. Java calls getStatus().
	 */
	val statusEnum: DsApiEnums.UserStatusEnum?
		@JvmName("getStatus")
		get() = DsApiEnums.UserStatusEnum.values().firstOrNull { it.name == status }
}
