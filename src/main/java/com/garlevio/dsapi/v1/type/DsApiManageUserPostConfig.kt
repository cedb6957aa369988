/*
 * Bundles post defaults, category permissions for open and managed categories, and target
 * permissions. The auto-notification setting stays a raw string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiManageUserPostConfig (
	@JvmField var defaults: DsApiUserDefaults? = null,
	@JvmField var postAutoNotification: String? = null, // read through postAutoNotificationEnum
	@JvmField var openCategoryPermissions: DsApiCategoryPermissions? = null,
	@JvmField var managedCategoryPermissions: DsApiCategoryPermissions? = null,
	@JvmField var targetPermissions: List<DsApiTargetDefPermissions>? = null
) {
	/**
	 * Only "Enabled" resolves; any other text or null gives null. Java calls
	 * getPostAutoNotification().
	 */
	val postAutoNotificationEnum: DsApiEnums.PostAutoNotificationStatusEnum?
		@JvmName("getPostAutoNotification")
		get() = DsApiEnums.PostAutoNotificationStatusEnum.values().firstOrNull { it.name == postAutoNotification }
}
