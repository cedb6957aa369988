package com.garlevio.dsapi.v1.type

data class DsApiCommunity (
	@JvmField var name: String? = null,
	@JvmField var translatedName: String? = null,
	@JvmField var defaultInterfaceLanguage: String? = null
)
