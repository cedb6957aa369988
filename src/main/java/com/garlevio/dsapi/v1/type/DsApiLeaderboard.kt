/*
 * One leaderboard: id, title, modification date and rank-update date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiLeaderboard (
	@JvmField var leaderboardId: Long = 0,
	@JvmField var title: String? = null,
	@JvmField var modifiedDate: Date? = null,
	@JvmField var userRanksLastUpdateDate: Date? = null
)
