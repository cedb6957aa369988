/*
 * Checks that subscriptions changed on the Manage feed screen stick for the member who made them
 * and show up in home's category dropdown. home() launches HomeActivity, waits for its feed and
 * hands back its one Spinner. The spinner's last entry is the way into ManageFeedActivity, whose
 * intent is taken from home's started activities and launched by hand. Rows in the category list
 * are found by their first text, and the SubscriptionButton inside a row reports whether that
 * category is subscribed. The tests rely on the seeded categories: four in the list, with Sports
 * club last.
 */
package com.garlevio.android.voicestorm.subscriptions

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.started
import com.garlevio.android.voicestorm.customviews.SubscriptionButton
import com.garlevio.android.voicestorm.feed.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feed's subscriptions, managed from home's category dropdown, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class ManageFeedTest : StandIn() {
    /**
     * Collects v and every view below it that passes the test, each parent before its children, in
     * layout order.
     */
    private fun find(v: View, test: (View) -> Boolean): List<View> =
        listOf(v).filter(test) + if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), test) } else emptyList()

    private fun home(): Pair<HomeActivity, Spinner> {
        val home = launch(HomeActivity::class.java)
        // Quarterly results appearing is taken as the sign that the feed has loaded before the
        // spinner is read.
        assertTrue(settle { texts(home.window.decorView).contains("Quarterly results") })
        // single() fails unless home holds exactly one Spinner.
        return home to find(home.window.decorView) { it is Spinner }.single() as Spinner
    }

    /**
     * Builds each dropdown row through the adapter with no recycled view and expects exactly one
     * text per row.
     */
    private fun Spinner.labels() = (0 until adapter.count).map { texts(adapter.getView(it, null, this)).single() }

    @Test
    fun aSubscriptionSavedFromManageFeedIsWhatTheFeedShows() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val (home, spinner) = home()
        assertEquals(listOf("News", "Events", "Game nights", "Careers", "Manage feed"), spinner.labels())
        // The last entry is Manage feed, so selecting index count − 1 (4 of 5 here) asks home to
        // open ManageFeedActivity.
        spinner.setSelection(spinner.adapter.count - 1)
        var started: android.content.Intent? = null
        // Pulls started intents until one names ManageFeedActivity and keeps it in started; the
        // sequence ends as soon as no started intent is left.
        settle { generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == ManageFeedActivity::class.java.name }?.also { started = it } != null }

        val manage = launch(ManageFeedActivity::class.java, started)
        val list = manage.findViewById<RecyclerView>(R.id.category_list)
        assertTrue(settle { list.adapter?.itemCount == 4 })
        // Sports club is the fourth row, index 3, and may be off screen until it is scrolled to.
        list.scrollToPosition(3)
        assertTrue(settle { texts(list).contains("Sports club") })
        // A row is the first view group whose first text is the category name.
        val row = find(list) { it is ViewGroup && texts(it).firstOrNull() == "Sports club" }.first()
        val button = row.findViewById<SubscriptionButton>(R.id.subscribe_button)
        assertFalse(button.isSubscribed)
        button.performClick()
        assertTrue(settle { button.isSubscribed })
        // Drawn again, the row still shows the subscription.
        list.adapter!!.notifyItemChanged(3)
        // The row is looked up again after the rebind, since the list may now hold a different
        // view for it.
        assertTrue(settle { find(list) { it is ViewGroup && texts(it).firstOrNull() == "Sports club" }.first().findViewById<SubscriptionButton>(R.id.subscribe_button).isSubscribed })

        // Done closes the screen; the next line checks that it is finishing.
        shadowOf(manage).clickMenuItem(R.id.menu_done)
        assertTrue(manage.isFinishing)
        // A freshly launched home lists the newly subscribed category among its dropdown labels.
        assertTrue(home().second.labels().contains("Sports club"))
    }

    /** Signed out and in as another member in one process, that member's subscriptions are their own. */
    @Test
    fun aSecondMemberSubscribesTheirOwnFeed() {
        // Both members run one after the other in the same test, each signing in after the
        // previous one.
        for ((email, password) in listOf("ben@crew.example.com" to "ben-pass-2", "cai@crew.example.com" to "cai-pass-3")) {
            signIn(email, password)
            val (home, spinner) = home()
            spinner.setSelection(spinner.adapter.count - 1)
            // started() hands over home's intent for ManageFeedActivity, in place of the manual
            // search in the first test.
            val list = launch(ManageFeedActivity::class.java, started(home, ManageFeedActivity::class.java)).findViewById<RecyclerView>(R.id.category_list)
            assertTrue(settle { list.adapter?.itemCount == 4 })
            list.scrollToPosition(3)
            assertTrue(settle { texts(list).contains("Sports club") })
            val button = find(list) { it is ViewGroup && texts(it).firstOrNull() == "Sports club" }.first().findViewById<SubscriptionButton>(R.id.subscribe_button)
            button.performClick()
            // The email is the assertion message, so a failure names the member whose click did
            // not stick.
            assertTrue(email, settle { button.isSubscribed })
        }
    }

    @Test
    fun aRequiredCategoryShowsAssignedAndItsChildrenNest() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // Launched directly, without going through home's dropdown.
        val manage = launch(ManageFeedActivity::class.java)
        val list = manage.findViewById<RecyclerView>(R.id.category_list)
        assertTrue(settle { texts(list).containsAll(listOf("News", "Events", "Game nights")) })
        val news = find(list) { it is ViewGroup && texts(it).firstOrNull() == "News" }.first()
        // For a required category the button's text reads Assigned, read through its TextView
        // text.
        assertEquals("Assigned", (news.findViewById<TextView>(R.id.subscribe_button)).text.toString())
        val events = find(list) { it is ViewGroup && texts(it).firstOrNull() == "Events" }.first()
        // Game nights sits inside the Events row's child_container instead of being a separate
        // row.
        assertTrue(texts(events.findViewById(R.id.child_container)).contains("Game nights"))
    }
}
