package com.garlevio.dsapi.v1.type

data class DsApiCommunitySettings (
	@JvmField var enableDataDogForMobile: Boolean = false
)
