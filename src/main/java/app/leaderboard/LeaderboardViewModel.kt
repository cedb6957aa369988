/*
 * Passes LeaderboardRepository's load calls, LiveData and cache lookups through to the UI and adds
 * user-specific ordering, profile image choice and position lookups. getSortedLeaderboardsFor
 * starts from the repository's id order and re-sorts it so the user's own leaderboards come first,
 * then by title.
 */
package app.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import session.SessionManager

class LeaderboardViewModel : ViewModel() {

    private fun compareByMembership(
        userId: Long,
        rankingsMap: Map<Long, DsApiUserLeaderboardMember>,
        leaderboard1: DsApiLeaderboard,
        leaderboard2: DsApiLeaderboard,
    ): Int {
        // Leaderboards the user belongs to come first, then by title
        if (LeaderboardRepository.getMemberships(userId) != null) {
            // The arguments are read crosswise so that a member sorts first: if only leaderboard1
            // is a member, b1 is false and b2 true, and false.compareTo(true) is -1, placing
            // leaderboard1 ahead.
            val b1 = rankingsMap.containsKey(leaderboard2.leaderboardId)
            val b2 = rankingsMap.containsKey(leaderboard1.leaderboardId)
            val result = b1.compareTo(b2)
            if (result != 0) return result
        }
        // compareValues places a null title before any non-null one.
        return compareValues(leaderboard1.title, leaderboard2.title)
    }

    fun loadRankings(leaderboardId: Long, append: Boolean) {
        LeaderboardRepository.loadRankings(leaderboardId, append)
    }

    fun loadLeaderboards(userId: Long?) {
        LeaderboardRepository.loadLeaderboards(userId)
    }

    val sortedLeaderboards get() = LeaderboardRepository.sortedLeaderboards

    fun getSortedLeaderboardsFor(userId: Long): MutableList<DsApiLeaderboard> {
        val sorted = ArrayList(LeaderboardRepository.sortedLeaderboards)
        // Without cached memberships for this user, the id order is returned unchanged.
        val rankingsMap = LeaderboardRepository.getMemberships(userId) ?: return sorted
        // The sort is stable, so leaderboards tied on membership and title keep their id order.
        sorted.sortWith(Comparator<DsApiLeaderboard> { o1, o2 ->
            compareByMembership(
                userId,
                rankingsMap,
                o1,
                o2,
            )
        })
        return sorted
    }

    fun getProfileImages(leaderboardRanking: DsApiLeaderboardUser?): Map<String, String>? {
        val user = leaderboardRanking?.user ?: return null
        val sessionManager = SessionManager.getInstance()
        // For the signed-in user, images come from the session rather than from the ranking entry.
        return if (sessionManager.userId == user.id) {
            sessionManager.userProfileImages
        } else user.profilePictureImages
    }

    fun getMember(leaderboardId: Long, userId: Long): DsApiUserLeaderboardMember? {
        return LeaderboardRepository.getMember(leaderboardId, userId)
    }

    fun getMemberships(userId: Long) = LeaderboardRepository.getMemberships(userId)

    val hasNextPage get() = LeaderboardRepository.hasNextPage

    fun indexOfLeaderboard(sortedLeaderboards: List<DsApiLeaderboard>, selectedLeaderboardId: Long): Int {
        // Ids of 0 or below count as no selection.
        if (selectedLeaderboardId <= 0) return -1
        for (i in sortedLeaderboards.indices) {
            if (selectedLeaderboardId == sortedLeaderboards[i].leaderboardId) return i
        }
        return -1
    }

    fun getLeaderboard(leaderboardId: Long): DsApiLeaderboard? {
        return LeaderboardRepository.getLeaderboard(leaderboardId)
    }

    val rankingsState get() = LeaderboardRepository.rankingsState

    val userLeaderboardsState get() = LeaderboardRepository.userLeaderboardsState

    fun indexOfUser(userId: Long): Int {
        // Searches the rankings last posted to rankingsState; when none have been posted yet, the
        // result is -1.
        val currentList = rankingsState.value ?: return -1
        for (position in currentList.indices) {
            // An entry without a user matches no one.
            if (currentList[position].user?.id == userId) return position
        }
        return -1
    }

    /**
     * Exposes the mutable LiveData itself, so callers can also post to it.
     */
    val changedLeaderboardIds: MutableLiveData<Set<Long>> get() = LeaderboardRepository.changedIds

    val errorState: LiveData<Any?> get() = LeaderboardRepository.errorState
}
