/*
 * Describes one notification preference by its id, category, display texts and an enabled flag,
 * which is false by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationPreference (
	@JvmField var id: String? = null,
	@JvmField var category: String? = null,
	@JvmField var displayName: String? = null,
	@JvmField var description: String? = null,
	@JvmField var enabled: Boolean = false
)
