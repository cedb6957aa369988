/*
 * Describes one custom link: id, name, sort order, url, custom page id, image and a
 * default-browser flag. The display mode is kept as a raw string and exposed as an enum through a
 * computed property.
 */
package com.garlevio.dsapi.v1.type

data class DsApiCustomLink(
	@JvmField var id: Long = 0,
	@JvmField var name: String? = null,
	@JvmField var sortOrder: Int = 0,
	@JvmField var url: String? = null,
	@JvmField var customPageId: String? = null,
	@JvmField var image: String? = null,
	@JvmField var displayMode: String? = null, // set value from displayModeEnum
	@JvmField var useDefaultBrowser: Boolean = false
) {
	var displayModeEnum: DsApiEnums.CustomLinkDisplayMode?
		@JvmName("getDisplayMode")
		get() {
			// Needs an exact name match; a null or unknown string gives null.
			return DsApiEnums.CustomLinkDisplayMode.values().firstOrNull { it.name == displayMode }
		}
		@JvmName("setDisplayMode")
		set(value) {
			// A null enum also sets the raw string to null.
			displayMode = value?.name
		}

}
