/*
 * One category as a tree node: childCategories nest the same type, parentCategoryId defaults to
 * zero, and every flag defaults to false.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCategory (
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var description: String? = null,
	@JvmField var displayOrder: Int = 0,
	@JvmField var isSubscribed: Boolean = false,
	@JvmField var isForced: Boolean = false,
	@JvmField var isHidden: Boolean = false,
	@JvmField var isUserSelectable: Boolean = false,
	@JvmField var childCategories: List<DsApiCategory>? = null,
	@JvmField var parentCategoryId: Long = 0,
	@JvmField var images: Map<String, DsApiImageInfo>? = null
)
