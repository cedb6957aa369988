package com.garlevio.dsapi.v1.type

data class DsApiUserPermissionsInfo (
	@JvmField var editBroadcast: List<Long>? = null
)
