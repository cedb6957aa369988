/*
 * A page of leaderboard entries plus a next value.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardRanking (
	@JvmField var rankings: List<DsApiLeaderboardUser>? = null,
	@JvmField var next: Int = 0
)
