package repository

/** What the profile screen's ranking shows: the member whose leaderboards were loaded. */
data class RankingState(val userId: Long)
