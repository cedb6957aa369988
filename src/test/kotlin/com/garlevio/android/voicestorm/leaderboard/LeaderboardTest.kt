/*
 * Signs in and opens the leaderboards entry from home's drawer. Checks each board's name paired
 * with the member's rank, then opens one board and checks its ranking and the member's place.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.view.ViewGroup
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The leaderboards row of home's drawer (the seed community enables leaderboards), the member's ranks and one board's ranking. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTest : StandIn() {
    @Test
    fun drawerRowListsTheBoardsWithTheMembersRankAndOpensOne() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        tapDrawer(home, "Leaderboards")
        val list = next(home) as LeaderBoardListActivity
        val holder = list.findViewById<ViewGroup>(R.id.holder)
        val ranks = listOf("Most active", "2", "Top commenters", "1", "Top posters", "2")
        // The wait's result is not asserted; the assertEquals after it reports any mismatch with
        // both lists.
        settle { texts(holder) == ranks }
        assertEquals(ranks, texts(holder))

        // Child 2 is taken as the Top posters row; the board screen's texts confirm that.
        holder.getChildAt(2).performClick()
        val rank = next(list) as LeaderBoardRankActivity
        val board = rank.window.decorView
        settle { texts(board).containsAll(listOf("Ben Ode", "8 points", "Ana Lima", "7 points")) }.let { assertTrue(texts(board).toString(), it) }
        assertTrue(texts(board).containsAll(listOf("Top posters", "You are ranked #2")))
    }
}
