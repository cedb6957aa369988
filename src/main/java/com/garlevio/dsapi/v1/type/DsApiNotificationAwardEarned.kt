/*
 * Award title, image, color and icon. The icon has no @JvmField, so Java reaches it through
 * getIcon and setIcon.
 */
package com.garlevio.dsapi.v1.type

data class DsApiNotificationAwardEarned (
	@JvmField var title: String? = null,
	@JvmField var imageUrl: String? = null,
	@JvmField var color: String? = null,
	var icon: DsApiEnums.AwardIconEnum? = null
)
