/*
 * Holds a member's full record, including names, contact details, dates, languages, channels and
 * privileges. Status and gender arrive as raw strings. Their enum values come through statusEnum
 * and getGender(), which return null when the string is null or matches no constant name exactly.
 * Every other field is a public JVM field, so Java reads it directly.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUser (
	@JvmField var id: Long = 0,
	@JvmField var firstName: String? = null,
	@JvmField var lastName: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var email: String? = null,
	@JvmField var isEmailVerified: Boolean = false,
	@JvmField var title: String? = null,
	@JvmField var location: String? = null,
	@JvmField var address: DsApiUserAddress? = null,
	@JvmField var affiliations: List<Any>? = null,
	@JvmField var apiInfo: String? = null,
	@JvmField var birthday: Date? = null,
	@JvmField var divisions: List<DsApiDivision>? = null,
	@JvmField var externalApiUserId: String? = null,
	@JvmField var languages: List<String>? = null,
	@JvmField var primaryLanguage: String? = null,
	@JvmField var managerUserId: Long = 0,
	@JvmField var phoneNumber: DsApiPhoneNumber? = null,
	@JvmField var profileUrls: List<String>? = null,
	@JvmField var timeZone: String? = null,
	@JvmField var scheduleSettings: DsApiUserScheduleSettings? = null,
	@JvmField var status: String? = null, // read through statusEnum
	@JvmField var profilePictureImages: Map<String, String>? = null,
	@JvmField var channels: List<DsApiUserChannel>? = null,
	@JvmField var profileCompleted: Boolean = false,
	@JvmField var gender: String? = null, // read through getGender()
	@JvmField var privileges: DsApiUserPrivileges? = null,
	@JvmField var canManageOrganization: Boolean = false,
	@JvmField var emailVisibility: DsApiEnums.EmailVisibilityEnum? = null
) {
	/**
	 * This is a function rather than a property, so in Kotlin gender reads the raw string and
	 * getGender() returns the enum.
	 */
	fun getGender(): DsApiEnums.GenderEnum? = DsApiEnums.GenderEnum.values().firstOrNull { it.name == gender }
	/**
	 * Java sees this as getStatus(); the raw value stays in the public status field.
	 */
	val statusEnum: DsApiEnums.UserStatusEnum?
		@JvmName("getStatus")
		get() = DsApiEnums.UserStatusEnum.values().firstOrNull { it.name == status }
}
