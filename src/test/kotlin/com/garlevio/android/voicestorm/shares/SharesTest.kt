/*
 * Covers the member's two share lists reached from home's drawer: the shared list, including its
 * title after the screen is rebuilt, and a scheduled share that is moved and then cancelled.
 * Shares are made straight through CategoryApi.postPostShare rather than the UI, so each test
 * starts from a known share. drawerItem then opens the list, and follow launches
 * SharesViewActivity. Dates come from inDays, and the moved date is checked against the server's
 * next share date by day of year.
 */
package com.garlevio.android.voicestorm.shares

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.activity.ScheduledDateDialogFragment
import com.garlevio.android.voicestorm.activity.ScheduledOptionsDialogFragment
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import com.garlevio.android.voicestorm.sharepost.clickText
import com.garlevio.android.voicestorm.sharepost.content
import com.garlevio.android.voicestorm.sharepost.dialog
import com.garlevio.android.voicestorm.sharepost.drawerItem
import com.garlevio.android.voicestorm.sharepost.findAll
import com.garlevio.android.voicestorm.sharepost.follow
import com.garlevio.android.voicestorm.sharepost.home
import com.garlevio.android.voicestorm.sharepost.idle
import com.garlevio.android.voicestorm.sharepost.visibleTexts
import com.garlevio.dsapi.v1.type.DsApiEnums
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/** The member's shared and scheduled posts, opened from home's drawer. */
@RunWith(RobolectricTestRunner::class)
class SharesTest : StandIn() {
    /** Ana shares the post to her LinkedIn channel, now or at the given time, as the share screen does. */
    private fun share(postId: String, at: Date?) = assertTrue(CategoryApi.postPostShare(postId, DsApiEnums.UserActivitySourceEnum.Android, null, null,
        null, null, null, if (at == null) DsApiEnums.ScheduleTypeEnum.Now else DsApiEnums.ScheduleTypeEnum.Manual, at?.let { listOf(it) },
        listOf(7001L), null, null).success)

    /**
     * Moves today forward by days and sets 10:00, keeping the current seconds and milliseconds. At
     * 15:42 on the 30th of a 30-day month, inDays(1) gives the 1st of the next month at 10:00.
     */
    private fun inDays(days: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }

    @Test
    fun sharedPostsFromTheDrawer() {
        val home = home("ana@crew.example.com", "ana-pass-1")
        // The share is made after home is up and before the drawer opens, so the list loads with
        // it already in place.
        share("p-102", null)
        drawerItem(home, "My shared posts")
        val list = follow(home, SharesViewActivity::class.java)
        assertTrue(settle { visibleTexts(list.window.decorView).contains("Summer meetup") })
        assertEquals("Shared", list.title)
        // Each shared row carries a by-line that starts with the member's display name followed by
        // a middle dot.
        assertTrue(visibleTexts(list.window.decorView).any { it.startsWith("Ana Lima · ") })

        // Turned, the screen is made again from its saved state and keeps its title.
        val turned = Robolectric.buildActivity(SharesViewActivity::class.java, list.intent).setup().recreate()
        assertEquals("Shared", turned.get().title)
        // The built controller is taken down in lifecycle order so its activity does not outlive
        // the test.
        turned.pause().stop().destroy()
    }

    @Test
    fun scheduledShareMovedThenCancelled() {
        val home = home("ana@crew.example.com", "ana-pass-1")
        share("p-105", inDays(1).time)
        drawerItem(home, "My scheduled posts")
        val list = follow(home, SharesViewActivity::class.java)
        val root = list.window.decorView
        assertTrue(settle { visibleTexts(root).contains("Quarterly results") })

        // single() also proves the one scheduled share is the only row with an edit button.
        root.findAll { it.id == R.id.edit_button }.single().performClick()
        idle()
        val options = list.dialog<ScheduledOptionsDialogFragment>()
        options.dialog!!.findViewById<View>(R.id.scheduled_date).performClick()
        idle()
        val date = list.dialog<ScheduledDateDialogFragment>()
        val later = inDays(3)
        date.content().findAll { it is DatePicker }.map { it as DatePicker }.single()
            .updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH))
        // button1 is the dialog's positive button. The date dialog is confirmed before the options
        // dialog beneath it.
        date.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
        idle()
        options.dialog!!.findViewById<Button>(android.R.id.button1).performClick()
        assertTrue(settle { visibleTexts(root).contains("Your post has been rescheduled.") })
        val moved = Calendar.getInstance().apply { time = CategoryApi.getScheduledShares(501).result.shares!!.single().nextShareDate!! }
        // Only the day of the year is compared, because the picker sets just year, month and day
        // and the stored time is not checked.
        assertEquals(later.get(Calendar.DAY_OF_YEAR), moved.get(Calendar.DAY_OF_YEAR))

        root.findAll { it.id == R.id.more_button }.single().performClick()
        idle()
        clickText(list.dialog<BottomSheetFragment>().requireView(), "Cancel this share")
        // The empty-list message shows the screen reloaded after the cancel. The server then
        // confirms no scheduled share is left.
        assertTrue(settle { visibleTexts(root).contains("Nothing is scheduled to publish.") })
        assertTrue(CategoryApi.getScheduledShares(501).result.shares!!.isEmpty())
    }
}
