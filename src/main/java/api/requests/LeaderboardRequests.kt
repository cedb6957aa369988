/*
 * Builds GET requests for leaderboards. leaderboardList takes no arguments and sets no params.
 * leaderboardRankings puts the leaderboard id in the path and adds paging, include and sort values
 * to the map only when they are non-null.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking

import java.util.LinkedHashMap

/*
** Leaderboard user rankings.
*/
object LeaderboardRequests {


  fun leaderboardList(

  ): ApiRequest {
    return ApiRequest.ApiRequestBuilder(
      DsApiLeaderboardList::class,
      "GET",
      "leaderboards",
      false
    ).build()
  }


  fun leaderboardRankings(
    leaderboardId: Long,

    skip: Int?,

    take: Int?,

    include: List<DsApiEnums.UserIncludesEnum>?,

    sortMode: DsApiEnums.LeaderboardSortModeEnum?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    skip?.let { map["skip"] = it }
    take?.let { map["take"] = it }
    // include is flattened into one comma-separated string of enum names, so constants A and B
    // become "A,B", and a non-null empty list still adds the key.
    include?.let { map["include"] = include.joinToString(",") { it.name } }
    sortMode?.let { map["sortMode"] = it.name }
    return ApiRequest.ApiRequestBuilder(
      DsApiLeaderboardRanking::class,
      "GET",
      "leaderboard/$leaderboardId/rankings",
      false
    ).params(
      map
    ).build()
  }

}
