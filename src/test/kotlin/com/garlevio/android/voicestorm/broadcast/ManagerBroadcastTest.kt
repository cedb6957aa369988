/*
 * Checks the manager side of broadcasts: the list opened from home's drawer, a broadcast's report,
 * and its stats screen. Recipient actions are first done through CategoryApi as the recipient,
 * then the sender signs in and opens the screens to see them counted. openReport is the shared
 * step from list to report; each test then follows the report's "See who ›" link to the stats
 * activity and switches its tabs.
 */
package com.garlevio.android.voicestorm.broadcast

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.sharepost.clickText
import com.garlevio.android.voicestorm.sharepost.findAll
import com.garlevio.android.voicestorm.sharepost.nextStarted
import com.garlevio.android.voicestorm.sharepost.visibleTexts
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manager's sent broadcasts (home's drawer), a broadcast's report and its stats, counted from what recipients did. */
@RunWith(RobolectricTestRunner::class)
class ManagerBroadcastTest : StandIn() {
    /**
     * Clicks the list's first row and returns the intent that was started, not an activity, so a
     * caller can read its extras or pass it to launch.
     */
    private fun openReport(list: ManagerBroadcastActivity): Intent {
        list.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        return nextStarted(list) { it.component?.className == ManagerBroadcastReportActivity::class.java.name }!!
    }

    @Test
    fun theDrawerOpensTheBroadcastsTheManagerSentAndARowItsReport() {
        val list = managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1"))
        assertEquals("Broadcasts", list.title.toString())
        val rows = list.findViewById<RecyclerView>(R.id.list)
        // The list holds exactly one broadcast from the fixture data before any test posts more.
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals(listOf("Ana Lima", "Quarterly results are out", "Jun 5, 2026"), visibleTexts(rows.getChildAt(0)))
        // The row's click passes the broadcast's id as the BroadcastId extra; 0 would mean the
        // extra was missing.
        assertEquals(9003L, openReport(list).getLongExtra("com.garlevio.android.voicestorm.BroadcastId", 0))
    }

    @Test
    fun theReportAndItsStatsCountWhoViewedTheBroadcast() {
        // Ben opens the broadcast he received.
        signIn("ben@crew.example.com", "ben-pass-2")
        // Fetching the broadcast as the recipient is what the report later counts as a view.
        assertTrue(CategoryApi.getBroadcast(9003, null).status == 200)

        val list = managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1"))
        val report = launch(ManagerBroadcastReportActivity::class.java, openReport(list))
        // With one recipient who viewed it, the share is 1 of 1, shown as 100%.
        assertTrue(settle { visibleTexts(report.window.decorView).contains("100% viewed it") })
        assertTrue(visibleTexts(report.window.decorView).containsAll(listOf("Quarterly results", "Recipients: 1", "0% shared the post")))

        clickText(report.window.decorView, "See who ›")
        val stats = launch(ManagerBroadcastReportStatsActivity::class.java,
            nextStarted(report) { it.component?.className == ManagerBroadcastReportStatsActivity::class.java.name }!!)
        val tabs = stats.findViewById<TabLayout>(R.id.tabs)
        // The stats screen loads its tabs and rows later, so both are awaited together before the
        // tabs are read.
        assertTrue(settle { tabs.tabCount == 3 && visibleTexts(stats.window.decorView).contains("Ben Ode") })
        // Each tab's title lives in its custom view, and single fails if a tab shows anything but
        // one text.
        assertEquals(listOf("Recipients", "Viewed", "Shares"), (0 until 3).map { visibleTexts(tabs.getTabAt(it)!!.customView!!).single() })
        assertTrue(visibleTexts(stats.window.decorView).contains("Recipients: 1"))
        // The recipient's row shows an avatar.
        val avatars = stats.window.decorView.findAll { it.id == R.id.avatar && (it.parent as View).id == R.id.row_layout && it.isShown }
        assertTrue(avatars.isNotEmpty() && avatars.all { (it as ImageView).drawable != null })

        tabs.getTabAt(1)!!.select()
        assertTrue(settle { visibleTexts(stats.window.decorView).contains("1/1 members viewed it (1 view)") })
        tabs.getTabAt(2)!!.select()
        assertTrue(settle { visibleTexts(stats.window.decorView).contains("0% shared the post (0 members)") })
    }

    @Test
    fun theAcknowledgedTabListsWhoConfirmedReading() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // The broadcast goes to two recipients, so one acknowledgment later makes half.
        val id = CategoryApi.postManageBroadcast("Sign the checklist", "Sign the checklist", null, null, null, null, listOf(502L, 503L), null, null,
            null, null, null, null, null, null, DsApiEnums.UserNotificationPriorityEnum.Normal, true, null, 501L, null, null, null, null, null).result!!.id
        signIn("ben@crew.example.com", "ben-pass-2")
        // The recipient reads it by notification with the broadcast's id, which the report counts
        // as an acknowledgment.
        assertTrue(CategoryApi.getNotification(id, null).status == 200)

        val list = managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1"))
        // The list now has the fixture broadcast plus the new one; waiting for two rows ensures
        // the new one is loaded before the first row is opened.
        assertTrue(settle { list.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount == 2 })
        val report = launch(ManagerBroadcastReportActivity::class.java, openReport(list))
        // One acknowledgment from two recipients gives 50%, which also shows that the first row
        // opened the new broadcast.
        assertTrue(settle { visibleTexts(report.window.decorView).contains("50% acknowledged it") })
        clickText(report.window.decorView, "See who ›")
        val stats = launch(ManagerBroadcastReportStatsActivity::class.java,
            nextStarted(report) { it.component?.className == ManagerBroadcastReportStatsActivity::class.java.name }!!)
        val tabs = stats.findViewById<TabLayout>(R.id.tabs)
        assertTrue(settle { tabs.tabCount == 3 })
        // For a broadcast that asks for confirmation, the third tab is Acknowledged; in the other
        // report it is Shares.
        assertEquals("Acknowledged", visibleTexts(tabs.getTabAt(2)!!.customView!!).single())
        tabs.getTabAt(2)!!.select()
        assertTrue(settle { visibleTexts(stats.window.decorView).contains("50% acknowledged it (1 member)") })
        assertTrue(visibleTexts(stats.window.decorView).contains("Ben Ode"))
    }
}
