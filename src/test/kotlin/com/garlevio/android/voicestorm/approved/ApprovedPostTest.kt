/*
 * Opens the approved-post list from home's drawer and checks its title, its order and that nothing
 * is shared yet. It then shares the first post through the share screen and its bottom sheet,
 * delivers the share screen's result back to the list, and finally opens a post in full view. The
 * same list activity is kept across the share round trip, so root is read again after the result
 * arrives.
 */
package com.garlevio.android.voicestorm.approved

import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import com.garlevio.android.voicestorm.sharepost.SharePostV8Activity
import com.garlevio.android.voicestorm.sharepost.clickText
import com.garlevio.android.voicestorm.sharepost.deliverResult
import com.garlevio.android.voicestorm.sharepost.dialog
import com.garlevio.android.voicestorm.sharepost.drawerItem
import com.garlevio.android.voicestorm.sharepost.follow
import com.garlevio.android.voicestorm.sharepost.home
import com.garlevio.android.voicestorm.sharepost.idle
import com.garlevio.android.voicestorm.sharepost.nextStarted
import com.garlevio.android.voicestorm.sharepost.visibleTexts
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The member's approved posts, opened from home's drawer ("My submitted posts"). */
@RunWith(RobolectricTestRunner::class)
class ApprovedPostTest : StandIn() {
    @Test
    fun submittedPostsFromTheDrawerSharedFromTheList() {
        val home = home("ana@crew.example.com", "ana-pass-1")
        drawerItem(home, "My submitted posts")
        val list = follow(home, ApprovedPostActivity::class.java)
        val root = list.window.decorView
        assertTrue(settle { visibleTexts(root).contains("Quarterly results") })
        assertEquals("My submitted posts", list.title)
        // Ana's own posts newest first (Ben's post of Jun 4 is not among them), none shared yet.
        val texts = visibleTexts(root)
        // The first post's index must be at least 0 and below the second's, so a missing first
        // post (index -1) fails too; the texts become the failure message.
        assertTrue(texts.toString(), texts.indexOf("Quarterly results") in 0 until texts.indexOf("Summer meetup"))
        assertFalse(texts.contains("New coffee machine") || texts.contains("Shared"))

        // Sharing the first post from its row; back on the list it shows the channel it went to.
        clickText(root, "Share")
        val share = follow(list, SharePostV8Activity::class.java).also { idle() }
        shadowOf(share).clickMenuItem(R.id.share_post)
        idle()
        clickText(share.dialog<BottomSheetFragment>().requireView(), "Share now")
        assertTrue(settle { share.isFinishing })
        deliverResult(share, list)
        assertTrue(settle { visibleTexts(root).any { it.startsWith("Ana Lima · ") } })
        // The shared state is read four texts after the title, so this depends on how many texts a
        // row shows in between.
        assertEquals("Shared", visibleTexts(root).let { it[it.indexOf("Quarterly results") + 4] })

        clickText(root, "Summer meetup")
        // The predicate selects the full post view among started activities, and the !! fails the
        // test if none matches.
        val full = nextStarted(list) { it.component?.className == ViewPostFullActivity::class.java.name }!!
        assertEquals("p-102", full.getStringExtra("com.garlevio.android.voicestorm.PostId"))
    }
}
