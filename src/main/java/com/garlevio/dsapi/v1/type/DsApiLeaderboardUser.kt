/*
 * A member and their points on a leaderboard.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardUser (
	@JvmField var points: Long = 0,
	@JvmField var user: DsApiUser? = null
)
