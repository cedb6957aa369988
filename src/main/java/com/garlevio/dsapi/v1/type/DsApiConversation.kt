/*
 * One conversation with participants, messages, an unread count and a next value. The type stays a
 * raw string.
 */
package com.garlevio.dsapi.v1.type

data class DsApiConversation (
	@JvmField var conversationId: String? = null,
	@JvmField var conversationType: String? = null, // read through conversationTypeEnum
	@JvmField var unreadMessageCount: Int = 0,
	@JvmField var next: Int = 0,
	@JvmField var participants: List<DsApiConversationParticipant>? = null,
	@JvmField var messages: List<DsApiConversationMessage>? = null
) {
	/**
	 * Uses a name match only: "MemberToMember" gives that constant, and other text or null gives
	 * null. Java calls getConversationType().
	 */
	val conversationTypeEnum: DsApiEnums.ConversationTypeEnum?
		@JvmName("getConversationType")
		get() = DsApiEnums.ConversationTypeEnum.values().firstOrNull { it.name == conversationType }
}
