/*
 * Opens category 13's list as a signed-in member and drives its two kinds of poll. One is a text
 * quick poll voted by tapping an option button. The other is an image poll whose option is picked
 * and then submitted. Views are found by walking the whole tree from the decor view, and each vote
 * is waited for until the row shows the counted results.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView
import com.garlevio.dscore.ui.components.PollOptionView
import com.garlevio.dscore.ui.components.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The quick polls of a category's feed: a vote goes to stubs/server and the row shows the results it counts. */
@RunWith(RobolectricTestRunner::class)
class QuickPollTest : StandIn() {
    private fun careers(): View {
        signIn("ana@crew.example.com", "ana-pass-1")
        val list = launch(FeedListActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.CategoryId", 13L))
        return list.window.decorView
    }

    /**
     * Returns v and every view below it, depth first with each parent before its children, so find
     * returns the first match in that order.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> find(v: View, test: (T) -> Boolean): T? = all(v).filterIsInstance<T>().firstOrNull(test)

    @Test
    fun voteInTheFeedShowsTheCountedResults() {
        val root = careers()
        assertTrue(settle { find<QuickPollButton>(root) { it.text == "Salad" } != null })
        assertTrue(texts(root).containsAll(listOf("Which lunch on Friday?", "Be the first to vote")))

        find<QuickPollButton>(root) { it.text == "Salad" }!!.performClick()
        assertTrue(settle { texts(root).contains("100%") })
        val shown = texts(root)
        assertTrue(shown.containsAll(listOf("Salad", "1 vote", "0%")))
        assertTrue(shown.contains("0 votes"))
        // After the vote, no other option button is still visible, because the row has switched
        // from buttons to results.
        assertFalse(find<QuickPollButton>(root) { it.visibility == View.VISIBLE && it.text == "Pizza" } != null)
    }

    @Test
    fun imagePollVoteIsSubmittedAndCounted() {
        val root = careers()
        assertTrue(settle { find<QuickPollButton>(root) { true } != null })
        val list = find<RecyclerView>(root) { true }!!
        // The image poll sits at the end of the list. Scrolling there lets the RecyclerView bind
        // it, and the wait below looks for a view with a view model set.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(settle { find<ImageQuickPollView>(root) { it.imageQuickPollViewModel != null } != null })
        val poll = find<ImageQuickPollView>(root) { it.imageQuickPollViewModel != null }!!
        assertTrue(texts(poll).contains("Which mascot?"))
        val submit = poll.findViewById<View>(R.id.image_quick_poll_submit)
        // Submit is disabled before an option is picked and again after the vote is counted.
        assertFalse(submit.isEnabled)

        find<PollOptionView>(poll) { texts(it).contains("Falcon") }!!.performClick()
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertTrue(settle { texts(poll).contains("1 vote") })
        val shown = texts(poll)
        // Takes the two texts starting at Falcon, so the percentage must come right after the
        // chosen option.
        assertTrue(shown.subList(shown.indexOf("Falcon"), shown.size).take(2) == listOf("Falcon", "100%"))
        assertTrue(shown.contains("Change answer"))
        assertFalse(submit.isEnabled)
        // The bars of the options not chosen show the unselected gray.
        val bars = find<PollOptionView>(poll) { !texts(it).contains("Falcon") }!!.let { all(it) }.filterIsInstance<ProgressBar>()
        // single() also requires the other option to hold exactly one ProgressBar; its first child
        // is the platform bar whose tint is compared.
        assertEquals(poll.context.getColor(R.color.gray62), (bars.single().getChildAt(0) as android.widget.ProgressBar).progressTintList?.defaultColor)
    }
}
