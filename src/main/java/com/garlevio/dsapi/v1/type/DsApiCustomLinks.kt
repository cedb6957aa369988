package com.garlevio.dsapi.v1.type

data class DsApiCustomLinks (
	@JvmField var menu: List<DsApiCustomLink>? = null,
	@JvmField var quickLinks: List<DsApiCustomLink>? = null,
	/** The community's dedicated areas (MobileHomeTab, MobileFeedShowcase) by custom page id. */
	@JvmField var dedicatedAreas: MutableMap<String, String>? = null
)
