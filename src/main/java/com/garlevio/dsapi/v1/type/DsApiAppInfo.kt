/*
 * Wraps mobile app info, which defaults to a fresh non-null DsApiMobileApps.
 */
package com.garlevio.dsapi.v1.type

data class DsApiAppInfo (
	@JvmField var mobileApps: DsApiMobileApps = DsApiMobileApps()
)
