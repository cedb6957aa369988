/*
 * Counts views, read confirmations, and unique post shares and views for a broadcast.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastStats (
	@JvmField var views: Long = 0,
	@JvmField var readConfirmations: Long = 0,
	@JvmField var uniquePostShares: Long = 0,
	@JvmField var uniquePostViews: Long = 0
)
