/*
 * Holds a page of recipients plus its total and next values.
 */
package com.garlevio.dsapi.v1.type

data class DsApiBroadcastRecipientList (
	@JvmField var recipients: List<DsApiBroadcastRecipient>? = null,
	@JvmField var total: Int = 0,
	@JvmField var next: Int = 0
)
