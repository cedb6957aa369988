/*
 * Pairs a raw selection-mode string with the selectable categories.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategoryPermissions (
	@JvmField var selectionMode: String? = null, // read through selectionModeEnum
	@JvmField var categories: List<DsApiCategorySelectOverview>? = null
) {
	/**
	 * Uses an exact name match: "Required" maps to Required, and unmatched text or null gives
	 * null. Java sees getSelectionMode().
	 */
	val selectionModeEnum: DsApiEnums.AllowOrRequireEnum?
		@JvmName("getSelectionMode")
		get() = DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == selectionMode }
}
