/*
 * Maps Long keys to leaderboards; null by default.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardList (
	@JvmField var leaderboards: Map<Long, DsApiLeaderboard>? = null
)
