/*
 * Version and download info for one app; the below-minimum message is a non-null String.
 */
package com.garlevio.dsapi.v1.type

data class DsApiMobileAppInfo (
	@JvmField var minimumVersion: String? = null,
	@JvmField var updateMessageVersion: String? = null,
	@JvmField var downloadUrl: String? = null,
	@JvmField var belowMinimumVersionMessage: String = ""
)
