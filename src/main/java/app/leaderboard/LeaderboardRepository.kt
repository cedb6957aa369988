/*
 * Caches leaderboards, per-leaderboard rankings and per-user memberships in memory, fills them
 * from background jobs queued on the app's job manager, and publishes results through LiveData.
 * Each fetch task runs its API call, then onSuccess updates the matching IdMap and posts the fresh
 * value plus the response error, while onFailure posts an empty value and the error. Callers start
 * loads through loadLeaderboards and loadRankings and read cached data synchronously through the
 * getters. A single nextPage field drives ranking paging for whichever leaderboard was loaded
 * last.
 */
package app.leaderboard

import app.util.IdMap
import androidx.lifecycle.MutableLiveData
import app.api.DeferredAction
import app.api.DsApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import api.CategoryApi

object LeaderboardRepository : DeferredAction() {
    private val rankings = MutableLiveData<List<DsApiLeaderboardUser>?>()
    private val userLeaderboards = MutableLiveData<List<DsApiUserLeaderboardMember>?>()
    private val errors = MutableLiveData<Any?>()
    /**
     * Posted after each leaderboards fetch with the ids that differ from the previous cache; an
     * empty set signals a failed fetch.
     */
    private val changedLeaderboardIds = MutableLiveData<Set<Long>>()
    private var leaderboards = IdMap<DsApiLeaderboard>()
    private var rankingsByLeaderboard = IdMap<List<DsApiLeaderboardUser>>()
    /**
     * Keyed by user id; each value maps a leaderboard id to that user's membership entry.
     */
    private var memberships = IdMap<Map<Long, DsApiUserLeaderboardMember>>()
    /**
     * Paging cursor shared by every leaderboard: a non-append load resets it to 0, and each
     * successful rankings fetch replaces it with the response's next value.
     */
    private var nextPage = 0

    /**
     * Calls release on all three caches; nextPage and the LiveData values are left as they are.
     */
    override fun execute() {
        leaderboards.release()
        rankingsByLeaderboard.release()
        memberships.release()
    }

    private class LeaderboardsFetch(private val userId: Long?) : DsApiTask() {

        /**
         * When a user id is given, a memberships fetch is also queued, so the two results arrive
         * independently through their own LiveData.
         */
        override fun call(): DsApiResponse<*> = CategoryApi.fetchLeaderboards().also {
            userId?.let { fetchUserLeaderboards(it) }
        }

        override fun onFailure() {
            // Observers of changedLeaderboardIds are still notified on failure, with an empty set.
            changedLeaderboardIds.postValue(emptySet())
            errors.postValue(response.error)
        }

        override fun onSuccess() {
            val result = response.result!!
            val freshLeaderboards = (result as DsApiLeaderboardList).leaderboards
            if (null != freshLeaderboards) {
                // With the same ids, only leaderboards modified since the cached copy count as changed
                val changed = HashSet<Long>()
                // For example, with cached ids {1, 2} and fresh ids {1, 2}, where only leaderboard
                // 2 has a later modifiedDate, changed becomes {2}; if the fresh ids were {1, 3},
                // both 1 and 3 count as changed.
                if (freshLeaderboards.keys == leaderboards.keys) {
                    for (id in leaderboards.keys) {
                        // Every cached leaderboard must carry a modifiedDate here.
                        val current = leaderboards[id]!!.modifiedDate!!
                        val fresh = freshLeaderboards[id]
                        if (current.before(fresh?.modifiedDate)) changed.add(id)
                    }
                } else {
                    changed.addAll(freshLeaderboards.keys)
                }
                // The cache is replaced wholesale, so leaderboards missing from the response drop
                // out.
                leaderboards.clear()
                leaderboards.putAll(freshLeaderboards)
                changedLeaderboardIds.postValue(changed)
                errors.postValue(response.error)
            }
        }
    }

    private class RankingsFetch(
        private val leaderboardId: Long,
        private val append: Boolean,
    ) : DsApiTask() {

        /**
         * Requests 20 rankings sorted by rank, starting from the shared nextPage value.
         */
        override fun call(): DsApiResponse<*> = CategoryApi.fetchRankings(
            leaderboardId,
            nextPage, 20,
            1, DsApiEnums.LeaderboardSortModeEnum.Rank,
        )

        override fun onFailure() {
            // Posts an empty list instead of keeping the previously posted rankings.
            rankings.postValue(emptyList())
            errors.postValue(response.error)
        }

        override fun onSuccess() {
            val results = (response.result as DsApiLeaderboardRanking).rankings
            results?.let {
                // A fresh load replaces the cached list; an append copies the cached list and adds
                // the new page, so it needs an earlier load of the same leaderboard to have cached
                // a list.
                if (!append) {
                    rankingsByLeaderboard.put(leaderboardId, results)
                } else {
                    val current = ArrayList(rankingsByLeaderboard[leaderboardId]!!)
                    current.addAll(results)
                    rankingsByLeaderboard.put(leaderboardId, current)
                }
                rankings.postValue(rankingsByLeaderboard[leaderboardId])
                errors.postValue(response.error)
                // The cursor is read by hasNextPage and by the append guard in loadRankings.
                nextPage = (response.result as DsApiLeaderboardRanking).next
            }
        }
    }

    private fun fetchLeaderboards(userId: Long?) {
        val app = VoiceStormApp.instance
        app.jobManager.addJobInBackground(LeaderboardsFetch(userId))
    }

    private fun fetchRankings(leaderboardId: Long, append: Boolean) {
        val app = VoiceStormApp.instance
        app.jobManager.addJobInBackground(RankingsFetch(leaderboardId, append))
    }

    private class UserLeaderboardsFetch(private val userId: Long) : DsApiTask() {

        override fun call(): DsApiResponse<*> = CategoryApi.fetchUserLeaderboards(userId)

        override fun onSuccess() {
            val members = (response.result!! as DsApiUserLeaderboards).leaderboards
            members?.let {
                // Entries are indexed by leaderboard id so getMember can look one up directly; a
                // repeated id keeps the last entry.
                val freshLeaderboards = HashMap<Long, DsApiUserLeaderboardMember>()
                for (leaderboard in it) {
                    freshLeaderboards[leaderboard.leaderboardId] = leaderboard
                }
                memberships.put(userId, freshLeaderboards)
                userLeaderboards.postValue((response.result as DsApiUserLeaderboards?)?.leaderboards)
                errors.postValue(response.error)
            }
        }

        override fun onFailure() {
            errors.postValue(response.error)
            // Posts an empty list so observers see the failure as no memberships.
            userLeaderboards.postValue(emptyList())
        }
    }

    private fun fetchUserLeaderboards(userId: Long) {
        val app = VoiceStormApp.instance
        app.jobManager.addJobInBackground(UserLeaderboardsFetch(userId))
    }

    val sortedLeaderboards: MutableList<DsApiLeaderboard>
        get() {
            // A new list on every read, in ascending leaderboard id order, so callers may reorder
            // it without touching the cache.
            val sorted = ArrayList(leaderboards.values)
            sorted.sortWith(Comparator<DsApiLeaderboard> { leaderboard1, leaderboard2 ->
                compareById(leaderboard1, leaderboard2)
            })
            return sorted
        }

    val isLeaderboardCacheEmpty get() = leaderboards.isEmpty()

    val changedIds get() = changedLeaderboardIds

    val errorState get() = errors

    fun getMember(leaderboardId: Long, userId: Long): DsApiUserLeaderboardMember? {
        return memberships[userId]?.get(leaderboardId)
    }

    fun getMemberships(userId: Long) = memberships[userId]

    fun getLeaderboard(leaderboardId: Long): DsApiLeaderboard? {
        return leaderboards[leaderboardId]
    }

    val rankingsState get() = rankings

    val userLeaderboardsState get() = userLeaderboards

    fun loadRankings(leaderboardId: Long, append: Boolean) {
        // An append is ignored while the cursor is 0; a fresh load resets the cursor so the first
        // page is requested.
        if (append && nextPage == 0) return
        if (!append) nextPage = 0
        fetchRankings(leaderboardId, append)
    }

    fun loadLeaderboards(userId: Long?) = fetchLeaderboards(userId)

    /**
     * Empties the three caches but leaves nextPage and the posted LiveData values untouched.
     */
    fun clear() {
        leaderboards.clear()
        rankingsByLeaderboard.clear()
        memberships.clear()
    }

    private fun compareById(o1: DsApiLeaderboard, o2: DsApiLeaderboard): Int {
        // Ids 7 and 3 give 4, so the higher id sorts later.
        return o1.leaderboardId.toInt() - o2.leaderboardId.toInt()
    }

    // Pages hold 20 rankings; a full multiple of 20 means more may follow
    val hasNextPage get() = nextPage % 20 == 0 && nextPage / 20 > 0
}
