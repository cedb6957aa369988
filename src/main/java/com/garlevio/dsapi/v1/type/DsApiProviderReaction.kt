/*
 * Describes one provider reaction, with its type kept as a raw string and a character limit.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProviderReaction (
	@JvmField var reactionType: String? = null, // read through reactionTypeEnum
	@JvmField var displayText: String? = null,
	@JvmField var maxCharacterLimit: Int = 0
) {
	/**
	 * Null when reactionType is null or matches no constant name exactly, including case.
	 */
	val reactionTypeEnum: DsApiEnums.ProviderReactionTypeEnum?
		@JvmName("getReactionType")
		get() = DsApiEnums.ProviderReactionTypeEnum.values().firstOrNull { it.name == reactionType }
}
