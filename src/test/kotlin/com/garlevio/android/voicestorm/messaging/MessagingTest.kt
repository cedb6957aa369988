/*
 * Exercises home's messaging as two seeded members. messages signs in and reaches home, either
 * through the start activity or directly. It then selects the third tab and returns the
 * conversation RecyclerView of the ConversationSummaryListFragment. The home field it sets is what
 * list and menu read, so it must run first. follow drains one activity's started-activity queue
 * for a given class and launches that intent. Tests cover the unread badge and its thread,
 * archiving and removal, reading and replying, a new message to a type-ahead pick, and a post
 * attached from search.
 */
package com.garlevio.android.voicestorm.messaging

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.search.SearchPostFragment
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Messages from home: the conversations list, a conversation, a post attached through the post search, a new message, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest : StandIn() {
    /**
     * Set by messages or directly by a test; list, menu and the tests read it, so using them
     * before it is set throws.
     */
    private lateinit var home: HomeActivity

    /** Signs the member in, starts the app (or opens home straight away) and opens home's Messages tab (shown as the community's settings allow). */
    private fun messages(email: String, password: String, fromStart: Boolean = true): RecyclerView {
        signIn(email, password)
        home = if (fromStart) startFromMain() as HomeActivity else launch(HomeActivity::class.java)
        val tabs = home.view<TabLayout>(R.id.tabs)
        // Tab texts that parse as integers, such as an unread badge count, are dropped so that
        // only the titles are compared.
        assertEquals(listOf("Feed", "Notifications", "Messages"), texts(tabs).filter { it.toIntOrNull() == null })
        tabs.getTabAt(2)!!.select()
        // The wait's result is not asserted; list() below fails through single() if the fragment
        // never appears.
        settle { home.supportFragmentManager.fragments.any { it is ConversationSummaryListFragment } }
        return list().requireView().findViewById(R.id.conversation_list)
    }

    /** The texts of the shown text views under v. */
    private fun shown(v: View): List<String> = when {
        // A view that is not shown, including one under a hidden ancestor, contributes nothing.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> texts(v)
    }

    private fun list() = home.supportFragmentManager.fragments.filterIsInstance<ConversationSummaryListFragment>().single()

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        // Pulls intents off the queue of from until one names cls, skipping the others; next stays
        // null if the wait runs out.
        settle { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { next = it } != null }
        return launch(cls, next)
    }

    /** Long-presses the row and picks the popup's item with that label. */
    private fun menu(row: View, label: Int) {
        row.performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestListPopupWindow
        // Finds the adapter position whose item equals the label's string; first throws if the
        // popup has no such item.
        popup.performItemClick((0 until popup.listView!!.adapter.count).first { popup.listView!!.adapter.getItem(it) == home.getString(label) })
    }

    @Test
    fun theStartShowsTheMessagesBadgeWithNoExceptionOnAnyThread() {
        // Uncaught exceptions from any thread are collected here. The list is copy-on-write
        // because they may be added from other threads.
        val thrown = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        // The badge's listeners update views: the count must change on the main thread.
        val count = MessagingRelay.getInstance().getUnreadCountObservable().apply { set(0) }
        val offMain = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                // Records a failure instead of throwing, since a throw here would land on
                // whichever thread set the count.
                if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) thrown += IllegalStateException("count set off the main thread")
            }
        }
        count.addOnPropertyChangedCallback(offMain)
        try {
            signIn("ana@crew.example.com", "ana-pass-1")
            home = startFromMain() as HomeActivity
            val tabs = home.view<TabLayout>(R.id.tabs)
            assertTrue(settle { tabs.tabCount == 3 && texts(tabs.getTabAt(2)!!.customView!!).containsAll(listOf("Messages", "1")) })
        } finally {
            count.removeOnPropertyChangedCallback(offMain)
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        // Compared with an empty list, so a failure prints every collected throwable.
        assertEquals(emptyList<Throwable>(), thrown)
    }

    @Test
    fun listShowsUnreadCountsAndArchivesUnarchivesAndRemoves() {
        val rows = messages("ana@crew.example.com", "ana-pass-1")
        assertTrue(settle { rows.childCount == 1 })
        // A row's texts are the sender, the last message and the unread count.
        assertEquals(listOf("Ben Ode", "Thanks!", "3"), texts(rows.getChildAt(0)))

        menu(rows.getChildAt(0), R.string.messaging_move_to_archive)
        assertTrue(settle { rows.adapter!!.itemCount == 0 && texts(list().requireView()).contains(home.getString(R.string.conversation_list_zero_active)) })

        // Filter position 1 lists a second set, which now holds the moved conversation beside the
        // seeded one.
        home.view<Spinner>(R.id.message_list_filter_spinner).setSelection(1)
        assertTrue(settle { rows.childCount == 2 })
        assertEquals(listOf("Thanks!", "Welcome to the team."), (0 until 2).map { texts(rows.getChildAt(it))[1] })
        // Moving the first row back leaves one conversation there, and position 0 then shows it
        // again.
        menu(rows.getChildAt(0), R.string.messaging_move_to_archive2)
        assertTrue(settle { rows.adapter!!.itemCount == 1 })

        home.view<Spinner>(R.id.message_list_filter_spinner).setSelection(0)
        assertTrue(settle { rows.childCount == 1 && texts(rows.getChildAt(0)).contains("Thanks!") })

        menu(rows.getChildAt(0), R.string.messaging_remove_conversation)
        assertTrue(settle { rows.adapter!!.itemCount == 0 })
    }

    @Test
    fun conversationIsReadAndRepliedToAndAnEmptyMessageIsRefused() {
        val rows = messages("ana@crew.example.com", "ana-pass-1")
        assertTrue(settle { rows.childCount == 1 })
        rows.getChildAt(0).performClick()
        val conversation = follow(home, ConversationMessageListActivity::class.java)
        val root = conversation.window.decorView
        assertTrue(settle { texts(root).containsAll(listOf("Ben Ode", "Hi Ana, do you have the slides for Friday?", "Thanks!", "Ana Lima and Ben Ode")) })
        // The row must settle to three shown texts, with the sender first and the last message
        // third.
        assertTrue(settle { shown(rows.getChildAt(0)).let { it.size == 3 && it[0] == "Ben Ode" && it[2] == "Thanks!" } })

        val messages = conversation.view<RecyclerView>(R.id.recycler_view)
        val input = conversation.view<EditText>(R.id.message_input)
        val send = conversation.view<Button>(R.id.send_button)
        // The message count before sending, used to show that blank input adds nothing and a real
        // message adds exactly one.
        val shown = messages.adapter!!.itemCount
        input.setText("   ")
        assertTrue(settle { !send.isEnabled })
        // The keyboard's send action on blank input must neither disable the field nor add a
        // message.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(input.isEnabled)
        assertEquals(shown, messages.adapter!!.itemCount)

        input.setText("See you there")
        assertTrue(settle { send.isEnabled })
        send.performClick()
        assertTrue(settle { texts(messages).contains("See you there") })
        assertEquals(shown + 1, messages.adapter!!.itemCount)
        assertEquals("", input.text.toString())
    }

    @Test
    fun newMessageGoesToARecipientPickedThroughTheTypeAhead() {
        messages("ana@crew.example.com", "ana-pass-1")
        list().fab.performClick()
        val compose = follow(home, NewMessageActivity::class.java)
        val to = compose.view<EditText>(R.id.recipients_input)
        to.text.append("Ben")
        val results = compose.view<RecyclerView>(R.id.results_list)
        assertTrue(settle { results.childCount == 1 && texts(results.getChildAt(0)).contains("Ben Ode") })
        results.getChildAt(0).performClick()
        // Picking the result replaces the typed text with the full name followed by a comma and a
        // space.
        assertEquals("Ben Ode, ", to.text.toString())

        compose.view<EditText>(R.id.message_input).setText("Lunch on Friday?")
        compose.view<Button>(R.id.send_button).performClick()
        val conversation = follow(compose, ConversationMessageListActivity::class.java)
        assertTrue(compose.isFinishing)
        assertEquals("Ben Ode", conversation.title.toString())
        assertTrue(settle { texts(conversation.window.decorView).contains("Lunch on Friday?") })

        // Refreshing reloads the new conversation; the RecyclerView is looked up again from the
        // fragment's view.
        list().onRefresh()
        val mine = list().requireView().findViewById<RecyclerView>(R.id.conversation_list)
        assertTrue(settle { (0 until mine.childCount).any { shown(mine.getChildAt(it)).containsAll(listOf("Ben Ode", "Lunch on Friday?")) } })
        // Signs the other member in and opens home directly. Their row must show the sender, the
        // message and one unread.
        val bens = messages("ben@crew.example.com", "ben-pass-2", fromStart = false)
        assertTrue(settle { (0 until bens.childCount).any { shown(bens.getChildAt(it)) == listOf("Ana Lima", "Lunch on Friday?", "1") } })
    }

    @Test
    fun postPickedInTheAttachSearchIsSentInTheConversation() {
        val rows = messages("ana@crew.example.com", "ana-pass-1")
        assertTrue(settle { rows.childCount == 1 })
        rows.getChildAt(0).performClick()
        val conversation = follow(home, ConversationMessageListActivity::class.java)
        val messages = conversation.view<RecyclerView>(R.id.recycler_view)
        assertTrue(settle { texts(messages).contains("Thanks!") })

        // The search slides in through the message bar's transaction, with the code's numeric anim ids.
        conversation.view<View>(R.id.attach_button).performClick()
        // Looked up by tag on every call, since the fragment is added after the attach click and
        // dropped after a pick.
        fun search() = conversation.supportFragmentManager.findFragmentByTag(SearchPostFragment.SEARCH_POST_TAG)
        assertTrue(settle { search()?.view?.isShown == true })
        search()!!.requireView().findViewById<EditText>(R.id.search_input).setText("quarterly")
        val results = search()!!.requireView().findViewById<RecyclerView>(R.id.result_list)
        assertTrue(settle { results.childCount == 1 })
        assertEquals(listOf("Quarterly results"), texts(results.getChildAt(0)))
        results.getChildAt(0).performClick()

        assertTrue(settle { conversation.view<View>(R.id.selected_post_container).isShown })
        assertEquals("Quarterly results", conversation.view<TextView>(R.id.selected_post_title).text.toString())
        // After the pick, findFragmentByTag still returns the fragment, but it is no longer added.
        assertEquals(false, search()!!.isAdded)
        val send = conversation.view<Button>(R.id.send_button)
        assertTrue(settle { send.isEnabled })
        send.performClick()
        assertTrue(settle { texts(messages).contains("Quarterly results") })
        assertEquals(View.GONE, conversation.view<View>(R.id.selected_post_container).visibility)
        messages.getChildAt(0).performClick()
        assertEquals(ViewPostFullActivity::class.java.name, shadowOf(conversation).nextStartedActivity.component!!.className)
    }
}
