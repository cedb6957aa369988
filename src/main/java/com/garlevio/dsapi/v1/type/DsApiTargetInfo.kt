/*
 * Forms a target tree in which each node lists its child targets, recursively.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetInfo (
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var childTargets: List<DsApiTargetInfo>? = null
)
