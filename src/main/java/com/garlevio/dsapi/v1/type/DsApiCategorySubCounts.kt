/*
 * Maps string keys to per-category subscription counts; null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategorySubCounts (
	@JvmField var counts: Map<String, DsApiCategorySubCount>? = null
)
