/*
 * A subscriber total with a flag for a large-category warning.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategorySubCount (
	@JvmField var showLargeCategoryWarning: Boolean = false,
	@JvmField var total: Int = 0
)
