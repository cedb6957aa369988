/*
 * Wraps the member overview of one broadcast recipient, nullable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastRecipient (
	@JvmField var user: DsApiUserOverview? = null
)
