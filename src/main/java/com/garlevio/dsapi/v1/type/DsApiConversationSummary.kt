/*
 * Holds one conversation's summary: id, counts, new and reply flags, last message preview and
 * participants. The type is kept as a raw string and exposed as an enum through a computed
 * property.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversationSummary (
	@JvmField var conversationId: String? = null,
	@JvmField var conversationType: String? = null, // set value from conversationTypeEnum
	@JvmField var messageCount: Int = 0,  // MAX_VALUE == 2147483647
	@JvmField var unreadMessageCount: Int = 0,  // MAX_VALUE == 2147483647
	@JvmField var isNew: Boolean = false,
	@JvmField var isReply: Boolean = false,
	@JvmField var lastMessage: DsApiConversationMessagePreview? = null,
	@JvmField var participants: List<DsApiConversationParticipant>? = null
) {
	var conversationTypeEnum: DsApiEnums.ConversationTypeEnum?
		@JvmName("getConversationType")
		get() {
			// Matches the stored string exactly against the enum constant names, so a null,
			// unknown or differently cased value gives null.
			return DsApiEnums.ConversationTypeEnum.values().firstOrNull { it.name == conversationType }
		}
		@JvmName("setConversationType")
		set(value) {
			// A null enum also clears the raw string.
			conversationType = value?.name
		}

}
