/*
 * A selectable category tree node; childCategories recurse into the same type.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategorySelectOverview (
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var isUserSelectable: Boolean = false,
	@JvmField var childCategories: List<DsApiCategorySelectOverview>? = null
)
