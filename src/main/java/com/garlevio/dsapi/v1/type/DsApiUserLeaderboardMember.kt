/*
 * Records a rank within one leaderboard; both values are 0 when unset.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserLeaderboardMember (
	@JvmField var leaderboardId: Long = 0,
	@JvmField var rank: Int = 0
)
