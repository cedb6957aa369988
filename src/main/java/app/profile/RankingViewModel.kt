/*
 * Gives the ranking screen one ViewModel over ProfileRepository and LeaderboardRepository. Apart
 * from the RankingState it holds, every call and LiveData getter delegates to those shared
 * repositories, so each access returns their current instance. The only logic of its own is
 * getSortedLeaderboards, which copies the repository's leaderboard list and reorders it by the
 * user's memberships.
 */
package app.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.leaderboard.LeaderboardRepository
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import repository.ProfileRepository
import repository.RankingState

class RankingViewModel : ViewModel() {
    /**
     * Set and read only by the screen through getState and setState; nothing here changes it.
     */
    private var state: RankingState? = null
    val rankingLiveData: LiveData<Set<Long>>
        get() = LeaderboardRepository.changedIds

    fun getProfile(profileId: Long): DsApiProfile? {
        return ProfileRepository.profileCache[profileId]
    }

    fun getProfileUpdates(): MutableLiveData<Set<Long>?>? {
        return ProfileRepository.profileUpdates
    }

    fun getState(): RankingState? {
        return state
    }

    fun setState(s: RankingState?) {
        state = s
    }

    val profilesLiveData: LiveData<List<ProfileContainer?>?>
        get() = ProfileRepository.profilesLiveData

    fun hideLeaderboard(leaderboardId: Long) {
        ProfileRepository.hideLeaderboard(leaderboardId)
    }

    fun showLeaderboard(leaderboardId: Long) {
        ProfileRepository.showLeaderboard(leaderboardId)
    }

    val loadingLiveData: LiveData<Boolean?>?
        get() = ProfileRepository.loadingLiveData

    fun refresh() {
        ProfileRepository.refresh()
    }

    fun getSortedLeaderboards(userId: Long): List<DsApiLeaderboard?>? {
        // Copying keeps the sort below from reordering the repository's own list.
        val result: MutableList<DsApiLeaderboard?> = ArrayList<DsApiLeaderboard?>(
            LeaderboardRepository.sortedLeaderboards
        )
        val rankingsMap = LeaderboardRepository.getMemberships(userId)
        // With no memberships for the user, the repository order is returned as is.
        if (rankingsMap == null) {
            return result
        }
        // Leaderboards the user ranks on come first, the rest by title
        result.sortWith(
            Comparator { lb1: DsApiLeaderboard?, lb2: DsApiLeaderboard? ->
                if (LeaderboardRepository.getMemberships(userId) != null) {
                    val secondRanked = rankingsMap.containsKey(lb2!!.leaderboardId)
                    val firstRanked = rankingsMap.containsKey(lb1!!.leaderboardId)
                    // The arguments are swapped so ranked sorts before unranked. Example:
                    // membership holds id 7; A(id 7, "Zeta") and B(id 3, "Alpha") sort as A, B
                    // despite the titles.
                    val comparison = java.lang.Boolean.compare(secondRanked, firstRanked)
                    if (comparison != 0) {
                        return@Comparator comparison
                    }
                }
                // Leaderboards in the same group fall back to title order, where compareValues
                // puts null titles first.
                return@Comparator compareValues(lb1!!.title, lb2!!.title)
            })
        return result
    }

    fun getRankingMap(userId: Long): Map<*, *>? {
        return LeaderboardRepository.getMemberships(userId)
    }

    val leaderboardLiveData: LiveData<List<DsApiUserLeaderboardMember>?>
        get() = LeaderboardRepository.userLeaderboardsState

    fun isLeaderboardCacheEmpty(): Boolean {
        return LeaderboardRepository.isLeaderboardCacheEmpty
    }

    /**
     * Passes the id, null included, to loadLeaderboards; results arrive through the repository's
     * LiveData.
     */
    fun setSelectedLeaderboard(userId: Long?) {
        LeaderboardRepository.loadLeaderboards(userId)
    }
}
