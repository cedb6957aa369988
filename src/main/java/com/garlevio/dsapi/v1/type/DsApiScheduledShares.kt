/*
 * Wraps the nullable list of scheduled shares.
 */
package com.garlevio.dsapi.v1.type

data class DsApiScheduledShares (
	@JvmField var shares: List<DsApiScheduledShare>? = null
)
