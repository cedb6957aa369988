/*
 * Carries four post counters as Long values, each 0 when absent.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostStatistics (
	@JvmField var commentCount: Long = 0,
	@JvmField var likeCount: Long = 0,
	@JvmField var shareCount: Long = 0,
	@JvmField var viewedCount: Long = 0
)
