package com.garlevio.dsapi.v1.type

data class DsApiCommunitySettings (
	@JvmField var defaultInterfaceLanguage: String? = null,
	@JvmField var enableDataDogForMobile: Boolean = false,
	@JvmField var enableBiometricAuthentication: Boolean = false,
	@JvmField var enableSsoCertificateAuthentication: Boolean = false,
	@JvmField var ssoLogoutUrl: String? = null,
	@JvmField var externalAuthenticationBehavior: DsApiEnums.ExternalAuthenticationBehaviorEnum? = null,
	@JvmField var usePersistentAuthentication: Boolean = true,
	@JvmField var enableSupport: Boolean = false,
	@JvmField var enableShareByEmail: Boolean = false,
	@JvmField var showPostShareLinks: Boolean = false,
	@JvmField var enhancedSharingFlow: Boolean = false,
	@JvmField var shareButtonSocialPosts: Boolean = false,
	@JvmField var enableMemberUsageCompliance: Boolean = false,
	@JvmField var enableCategoryDiscovery: Boolean = false,
	@JvmField var enableMemberToMemberMessages: Boolean = false,
	@JvmField var enableNativeMobileSharing: Boolean = false,
	@JvmField var reportPostEmail: String? = null,
	@JvmField var enableMobileOverlayTips: Boolean = false,
	@JvmField var enableUserDirectory: Boolean = false,
	@JvmField var enableLeaderboards: Boolean = false,
	@JvmField var enableInviteContacts: Boolean = false,
	@JvmField var enableMessages: Boolean = false,
	@JvmField var durationOfMessagesToStoreInDays: Int = 0,
	@JvmField var enableOrganizationalHierarchy: Boolean = false
)
