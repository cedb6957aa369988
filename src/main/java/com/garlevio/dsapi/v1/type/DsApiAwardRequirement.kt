package com.garlevio.dsapi.v1.type

/** What an award asks for: a count of one kind of activity, and how far the member has come. */
data class DsApiAwardRequirement (
	@JvmField var type: DsApiEnums.WorkflowTriggerEnum? = null,
	@JvmField var currentValue: Int = 0,
	@JvmField var requirementValue: Int = 0
)
