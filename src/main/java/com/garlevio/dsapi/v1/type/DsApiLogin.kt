/*
 * Holds a token, refresh token, expiration date, device id and member.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLogin (
	@JvmField var token: String? = null,
	@JvmField var refreshToken: String? = null,
	@JvmField var expiration: Date? = null,
	@JvmField var deviceId: String? = null,
	@JvmField var user: DsApiUser? = null
)
