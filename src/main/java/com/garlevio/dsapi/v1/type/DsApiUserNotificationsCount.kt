/*
 * Maps string keys to integer totals; the map is null when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserNotificationsCount (
	@JvmField var totals: Map<String, Int>? = null
)
