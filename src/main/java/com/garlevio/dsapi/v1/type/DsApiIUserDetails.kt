package com.garlevio.dsapi.v1.type

/** One detail shown on a member's profile or directory row; which fields are set depends on type. */
data class DsApiIUserDetails (
	@JvmField var type: DsApiEnums.UserDetailsTypeEnum? = null,
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var value: String? = null,
	@JvmField var divisions: List<String>? = null,
	@JvmField var email: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var userId: Long = 0,
	@JvmField var reports: List<DsApiUserOverview>? = null,
	@JvmField var phoneNumbers: List<String>? = null,
	@JvmField var answers: List<String>? = null,
	@JvmField var tags: List<String>? = null,
	@JvmField var values: List<String>? = null,
	@JvmField var timeZone: String? = null
) {
	fun getType(): DsApiEnums.UserDetailsTypeEnum? = type
}
