package com.garlevio.dsapi.v1.type

/** A member's profile page: the details shown and the awards (granted or in progress). */
data class DsApiProfile (
	@JvmField var details: List<DsApiIUserDetails>? = null,
	@JvmField var awards: List<DsApiUserAward>? = null
)
