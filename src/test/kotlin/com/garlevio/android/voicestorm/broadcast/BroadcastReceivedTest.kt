/*
 * Checks how a member receives manager broadcasts. An urgent broadcast reaches home as a pop-up
 * activity, and its card leads to a detail screen where reading is acknowledged. One already
 * waiting when the app starts pops up at once. One opened from the Notifications tab is counted as
 * a view, and an id the server lacks shows an unavailable message. Each test posts or reads data
 * through CategoryApi as one signed-in account, drives the screens as another, and often signs
 * back in as the sender to read the server's report. Each next screen opens from the intent the
 * previous activity started (nextStarted), passed to launch.
 */
package com.garlevio.android.voicestorm.broadcast

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.CategoryApi
import app.api.ContentCache
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.FeedFragment
import com.garlevio.android.voicestorm.notification.NotificationFragment
import com.garlevio.android.voicestorm.sharepost.nextStarted
import com.garlevio.android.voicestorm.sharepost.visibleTexts
import com.garlevio.android.voicestorm.submit.dialogTexts
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A member receives a broadcast: an urgent one pops up at home and is acknowledged; one opened from Notifications counts as viewed. */
@RunWith(RobolectricTestRunner::class)
class BroadcastReceivedTest : StandIn() {
    @Test
    fun anUrgentBroadcastPopsUpAtHomeAndIsAcknowledgedOnItsDetail() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // The broadcast is posted while the sender is signed in, before the recipient's home
        // exists; its id is kept to read the report at the end.
        val id = CategoryApi.postManageBroadcast("Fire drill", "Fire drill", "Leave by the east stairs.", null, null, null, listOf(502L), null, null,
            null, null, null, null, null, null, DsApiEnums.UserNotificationPriorityEnum.Urgent, true, null, 501L, null, null, null, null, null).result!!.id

        // Ben's home looks for urgent notifications when the feed shows again.
        val home = homeOf("ben@crew.example.com", "ben-pass-2")
        // The test waits for the Notifications fragment to resume before selecting tab 0 again, so
        // the feed is actually left and then resumed anew rather than reselected while still
        // showing.
        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        tabs.getTabAt(1)!!.select()
        assertTrue(settle { home.supportFragmentManager.fragments.any { it is NotificationFragment && it.isResumed } })
        tabs.getTabAt(0)!!.select()
        assertTrue(settle { home.supportFragmentManager.fragments.any { it is FeedFragment && it.isResumed } })
        var started: android.content.Intent? = null
        // nextStarted returns null until a matching intent is found; the also block keeps that
        // intent in started, so launch below gets the pop-up's own extras.
        assertTrue(settle { nextStarted(home) { it.component?.className == BroadcastPopupActivity::class.java.name }?.also { started = it } != null })

        val popup = launch(BroadcastPopupActivity::class.java, started)
        // Waiting for notification_view inside the latest alert ensures the pop-up's card is laid
        // out, not just some earlier dialog.
        assertTrue(settle { shownAlert().isShowing && shownAlert().findViewById<View>(R.id.notification_view) != null })
        val card = shownAlert().window!!.decorView
        // The check is endsWith rather than equality because the title row may carry text before
        // the headline.
        assertTrue(visibleTexts(card).any { it.endsWith("Fire drill") })
        assertTrue(visibleTexts(card).containsAll(listOf("Leave by the east stairs.", "Acknowledge")))
        // Clicking the card starts the detail activity from the pop-up, which is why the intent is
        // read from popup and not from home.
        card.findViewById<View>(R.id.notification_view).performClick()

        val detail = launch(ViewBroadcastDetailActivity::class.java,
            nextStarted(popup) { it.component?.className == ViewBroadcastDetailActivity::class.java.name }!!)
        assertTrue(settle { visibleTexts(detail.window.decorView).contains("Please confirm you have read this") })
        assertTrue(visibleTexts(detail.window.decorView).containsAll(listOf("Ana Lima", "Fire drill", "Leave by the east stairs.")))
        // The action row opens a confirmation dialog; acknowledging happens only through that
        // dialog's button.
        detail.findViewById<View>(R.id.listitem_text_action).performClick()
        assertTrue(settle { dialogTexts(detail).contains("Acknowledge this broadcast?") })
        tapDialog(detail, "Acknowledge")
        // After confirming, the action row is expected to turn into a read line that starts with
        // "Read on " followed by its date text.
        assertTrue(settle { visibleTexts(detail.window.decorView).any { it.startsWith("Read on ") } })
        // A second on, its notification is posted as read and kept so.
        val notification = ContentCache.getNotification(detail.intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", 0))
        // The read date is set after the screen changes, so the check goes through settle instead
        // of asserting at once.
        assertTrue(settle { notification.readConfirmationDate != null })

        // The report is a manager call, so the sender signs back in before it is read.
        signIn("ana@crew.example.com", "ana-pass-1")
        assertEquals(1L, report(id).stats!!.readConfirmations)
    }

    @Test
    fun anUrgentBroadcastWaitingWhenTheAppStartsPopsUp() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // Posted before home is built, so this broadcast is already waiting when the app starts,
        // and no tab switch is needed to bring up the pop-up.
        CategoryApi.postManageBroadcast("Office closed", "Office closed", "Work from home today.", null, null, null, listOf(502L), null, null,
            null, null, null, null, null, null, DsApiEnums.UserNotificationPriorityEnum.Urgent, false, null, 501L, null, null, null, null, null)

        val home = homeOf("ben@crew.example.com", "ben-pass-2")
        var started: android.content.Intent? = null
        assertTrue(settle { nextStarted(home) { it.component?.className == BroadcastPopupActivity::class.java.name }?.also { started = it } != null })
        launch(BroadcastPopupActivity::class.java, started)
        // as? and takeIf make the condition false, instead of throwing, while the latest dialog is
        // not yet a showing AlertDialog.
        assertTrue(settle { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.window?.decorView?.let { visibleTexts(it).contains("Work from home today.") } == true })
    }

    @Test
    fun aBroadcastOpenedFromNotificationsShowsAndCountsAsViewed() {
        val home = homeOf("ana@crew.example.com", "ana-pass-1")
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // Only the fragment's view is waited for here, since the list is read from it on the next
        // line.
        assertTrue(settle { home.supportFragmentManager.fragments.any { it is NotificationFragment && it.view != null } })
        val list = home.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Two rows are expected from the fixture data; the first row is the broadcast opened
        // below.
        assertTrue(settle { list.childCount == 2 })
        // The click goes to item_container inside the row, which is the view holding the row's
        // click handling here.
        list.getChildAt(0).findViewById<View>(R.id.item_container).performClick()

        val detail = launch(ViewBroadcastDetailActivity::class.java,
            nextStarted(home) { it.component?.className == ViewBroadcastDetailActivity::class.java.name }!!)
        assertTrue(settle { visibleTexts(detail.window.decorView).contains("Please read the new travel policy") })
        assertTrue(visibleTexts(detail.window.decorView).containsAll(listOf("Ben Ode", "The policy is on the intranet. Confirm when you have read it.",
            "Please confirm you have read this")))

        // Ben sent it; his report counts Ana's view.
        signIn("ben@crew.example.com", "ben-pass-2")
        // The view is counted from the recipient opening the detail, so the sender's report for
        // that fixed id must show exactly one view.
        assertTrue(settle { report(9002).stats!!.views == 1L })
    }

    @Test
    fun aBroadcastNoLongerThereSaysSoAndOneLeftMeanwhileStaysQuiet() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val gone = Intent().putExtra("com.garlevio.android.voicestorm.BroadcastId", 9999L)
        // The first detail activity is created, started and destroyed before anything is shown, so
        // whatever it began loading completes with no screen; only the second launch, with the
        // same intent, is checked.
        Robolectric.buildActivity(ViewBroadcastDetailActivity::class.java, gone).create().start().stop().destroy()
        val detail = launch(ViewBroadcastDetailActivity::class.java, gone)
        assertTrue(settle { visibleTexts(detail.window.decorView).contains("This broadcast is no longer available.") })
    }
}
