/*
 * One extra sharing channel: type, display name and order, app id, share URL base and its
 * parameters.
 */
package com.garlevio.dsapi.v1.type

data class DsApiOtherSharingOptionConfig (
	@JvmField var channelType: DsApiEnums.ChannelTypeEnum? = null,
	@JvmField var displayName: String? = null,
	@JvmField var displayOrder: Int = 0,
	@JvmField var appId: String? = null,
	@JvmField var shareUrlBase: String? = null,
	@JvmField var shareUrlParameters: Map<String, String>? = null
) {
	fun getChannelType() = channelType
}
