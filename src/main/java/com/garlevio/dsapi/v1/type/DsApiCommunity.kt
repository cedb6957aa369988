/*
 * Describes a community's names, languages, sign-in options, guest access, app versions and
 * optional settings. Email sign-in defaults to enabled. mobileApps defaults to a fresh non-null
 * instance whose android field is also non-null, so callers reach app info without null checks.
 * Every other flag defaults to false and object fields to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCommunity (
	@JvmField var name: String? = null,
	@JvmField var translatedName: String? = null,
	@JvmField var defaultInterfaceLanguage: String? = null,
	@JvmField var isEmailEnabled: Boolean = true,
	@JvmField var isUsernameEnabled: Boolean = false,
	@JvmField var signInIdentifier: String? = null,
	@JvmField var usernameIdentifier: String? = null,
	@JvmField var logoUrl: String? = null,
	@JvmField var disabledMessage: String? = null,
	@JvmField var communityError: String? = null,
	@JvmField var ssoHint: String? = null,
	@JvmField var isGuestAccessEnabled: Boolean = false,
	@JvmField var languages: List<DsApiLanguage>? = null,
	@JvmField var contentLanguages: List<String>? = null,
	@JvmField var isContentLanguageEnabled: Boolean = false,
	@JvmField var mobileApps: DsApiMobileApps = DsApiMobileApps(),
	@JvmField var settings: DsApiCommunitySettings? = null, // sent when asked for with CommunityIncludesEnum.Settings
	@JvmField var submissionSettings: DsApiSubmissionSettings? = null
)
