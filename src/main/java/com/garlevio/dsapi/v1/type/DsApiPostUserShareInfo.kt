/*
 * Holds a share count and the most recent share date, which is null if none.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostUserShareInfo (
	@JvmField var shareCount: Int = 0,
	@JvmField var mostRecentShareDate: Date? = null
)
