/*
 * Holds Android app info, defaulting to a fresh non-null instance.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMobileApps (
	@JvmField var android: DsApiMobileAppInfo = DsApiMobileAppInfo()
)
