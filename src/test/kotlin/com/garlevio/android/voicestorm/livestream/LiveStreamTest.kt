/*
 * Follows a live stream post from a category list through the waiting room into the stream.
 * Tapping the post's title starts the waiting room. Refreshing the list's feed fragment then makes
 * the waiting room start the stream and finish itself. Each activity is launched from the intent
 * its predecessor started.
 */
package com.garlevio.android.voicestorm.livestream

import android.content.Intent
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.feed.FeedFragment
import com.garlevio.android.voicestorm.feed.FeedListActivity
import com.garlevio.android.voicestorm.find
import com.garlevio.android.voicestorm.started
import com.garlevio.dsapi.v1.type.DsApiPost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveStreamTest : StandIn() {
    @Test
    fun aRunningStreamOpensFromItsPostWhenTheFeedReloadsIt() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val events = launch(FeedListActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.CategoryId", 12L))
        val title = "Live: town hall with the crew leads"
        assertTrue(settle { texts(events.window.decorView).contains(title) })
        // Picks the one PostView whose tag is the post with id p-116; single() fails if there are
        // none or several.
        val post = find(events.window.decorView) { it is PostView && (it.tag as? DsApiPost)?.postId == "p-116" }.single()
        find(post) { it is android.widget.TextView && it.text.toString() == title }.first().performClick()

        val room = launch(LiveStreamWaitingRoomActivity::class.java, started(events, LiveStreamWaitingRoomActivity::class.java))
        val shown = texts(room.window.decorView)
        assertTrue(shown.contains(title))
        assertTrue(shown.any { it.startsWith("Starting on June") })

        events.supportFragmentManager.fragments.filterIsInstance<FeedFragment>().single().onRefresh()
        val stream = launch(LiveStreamActivity::class.java, started(room, LiveStreamActivity::class.java))
        assertTrue(room.isFinishing)
        // Matched by pattern, so any 127-prefixed address and any whole-number rate pass.
        assertTrue(settle { texts(stream.window.decorView).any { it.matches(Regex("Live from 127\\.\\d+\\.\\d+\\.\\d+ at \\d+ Kbps")) } })
    }
}
