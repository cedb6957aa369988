/*
 * Holds a raw selection mode string and a tree of target overviews.
 */
package com.garlevio.dsapi.v1.type

data class DsApiTargetDefPermissions (
	@JvmField var selectionMode: String? = null, // read through selectionModeEnum
	@JvmField var targets: List<DsApiTargetInfoOverview>? = null
) {
	/**
	 * Null unless selectionMode exactly equals an AllowOrRequireEnum constant name.
	 */
	val selectionModeEnum: DsApiEnums.AllowOrRequireEnum?
		@JvmName("getSelectionMode")
		get() = DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == selectionMode }
}
