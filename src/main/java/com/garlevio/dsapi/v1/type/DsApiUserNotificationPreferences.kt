/*
 * Wraps the nullable list of notification preferences.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationPreferences (
	@JvmField var preferences: List<DsApiUserNotificationPreference>? = null
)
