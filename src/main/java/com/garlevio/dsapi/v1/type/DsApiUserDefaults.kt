/*
 * Holds a raw default post state string and a creator-comments flag.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserDefaults (
	@JvmField var defaultPostState: String? = null, // read through defaultPostStateEnum
	@JvmField var defaultPostShowCreatorComments: Boolean = false
) {
	/**
	 * Null unless defaultPostState exactly names a PostSharingStateEnum constant.
	 */
	val defaultPostStateEnum: DsApiEnums.PostSharingStateEnum?
		@JvmName("getDefaultPostState")
		get() = DsApiEnums.PostSharingStateEnum.values().firstOrNull { it.name == defaultPostState }
}
