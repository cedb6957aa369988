/*
 * Signs Ana in, opens home's Notifications tab and checks its list: two rows, newest first, with
 * only the newest marked unread. Tapping the newest row should start the broadcast detail screen
 * for that broadcast's id and then clear its unread mark in the list. The tab strip's texts are
 * read in order, so each tab's unread count appears as its own entry right after that tab's title.
 */
package com.garlevio.android.voicestorm.notification

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's Notifications tab against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest : StandIn() {
    @Test
    fun listShowsTheMembersNotificationsAndOpeningOneOpensItAndMarksItRead() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain() as HomeActivity
        // The "1" after Notifications and after Messages are the tabs' counts, so a missing or
        // different count fails this exact list.
        assertTrue(settle { texts(home.view(R.id.tabs)) == listOf("Feed", "Notifications", "1", "Messages", "1") })
        home.view<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // The result is not asserted here; single() below throws if the fragment is absent or
        // present more than once.
        settle { home.supportFragmentManager.fragments.any { it is NotificationFragment } }
        val list = home.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(settle { list.childCount == 2 })
        assertTrue(home.view<View>(R.id.toolbar).isShown)
        val newest = list.getChildAt(0)
        assertTrue(texts(newest).contains("Please read the new travel policy"))
        assertTrue(texts(list.getChildAt(1)).contains("Town hall on Friday at 10"))
        assertEquals(View.VISIBLE, newest.findViewById<View>(R.id.unread_indicator).visibility)
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.unread_indicator).visibility)

        // The click is made on the row's item_container, not on the row view itself, and must both
        // start the detail screen and mark the notification read.
        newest.findViewById<View>(R.id.item_container).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity", opened.component!!.className)
        // getLongExtra falls back to 0 when the extra is missing, so an intent without the
        // broadcast id fails against 9002.
        assertEquals(9002L, opened.getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0))
        // The first child is looked up again rather than using newest, and the condition is passed
        // to settle so the unread mark may clear after the click.
        assertTrue(settle { list.getChildAt(0).findViewById<View>(R.id.unread_indicator).visibility == View.GONE })
    }
}
