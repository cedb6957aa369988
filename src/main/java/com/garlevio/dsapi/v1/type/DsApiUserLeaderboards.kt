/*
 * Wraps the nullable list of leaderboard ranks.
 */
package com.garlevio.dsapi.v1.type

data class DsApiUserLeaderboards (
	@JvmField var leaderboards: List<DsApiUserLeaderboardMember>? = null
)
