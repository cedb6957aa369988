package com.garlevio.dsapi.v1.type

/** The targets a member is in. */
data class DsApiTargetsInfo (
	@JvmField var targetIds: List<Long>? = null
)
