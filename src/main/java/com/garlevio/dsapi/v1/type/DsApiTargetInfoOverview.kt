/*
 * Forms the overview target tree, in which each node nests its own children.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetInfoOverview (
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var childTargets: List<DsApiTargetInfoOverview>? = null
)
