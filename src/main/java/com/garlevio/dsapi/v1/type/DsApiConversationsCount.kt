/*
 * Carries a single total count of conversations, zero when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationsCount (
	@JvmField var total: Int = 0  // MAX_VALUE == 2147483647
)
