/*
 * Carries only a host string, which is null when not set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiStartLiveStream (
	@JvmField var host: String? = null
)
