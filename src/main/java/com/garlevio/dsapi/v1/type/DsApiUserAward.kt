package com.garlevio.dsapi.v1.type

data class DsApiUserAward (
	@JvmField var granted: Boolean = false,
	@JvmField var imageUrl: String? = null,
	@JvmField var color: String? = null,
	var icon: DsApiEnums.AwardIconEnum? = null
)
