package com.garlevio.dsapi.v1.type

/** A target definition (for example "Office") and its targets; getUserConfirmation: members pick their own. */
data class DsApiTargetDefinitionInfo (
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var getUserConfirmation: Boolean = false,
	@JvmField var allowMultiple: Boolean = false,
	@JvmField var childTargets: List<DsApiTargetInfo>? = null
)
