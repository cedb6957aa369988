/*
 * Describes a provider by its display and canonical names, a canShare flag and its reaction list.
 */
package com.garlevio.dsapi.v1.type

data class DsApiProvider (
	@JvmField var displayName: String? = null,
	@JvmField var canonicalName: String? = null,
	@JvmField var canShare: Boolean = false,
	@JvmField var reactions: List<DsApiProviderReaction>? = null
)
