/*
 * Carries a list of conversation summaries plus total and next integers, each zero when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversations (
	@JvmField var conversations: List<DsApiConversationSummary>? = null,
	@JvmField var total: Int = 0,  // MAX_VALUE == 2147483647
	@JvmField var next: Int = 0  // MAX_VALUE == 2147483647
)
