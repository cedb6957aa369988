/*
 * Wraps a nullable list of broadcast summaries, defaulting to null.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastInfoList (
	@JvmField var broadcasts: List<DsApiBroadcastInfo>? = null
)
