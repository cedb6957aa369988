/*
 * Wraps the nullable list of time zones.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTimeZones (
	@JvmField var timeZones: List<DsApiTimeZone>? = null
)
