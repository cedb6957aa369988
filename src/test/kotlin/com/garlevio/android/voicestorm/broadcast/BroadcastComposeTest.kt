/*
 * Walks a manager through composing broadcasts. Each test reaches the compose activity from the
 * manager's broadcasts screen and picks recipients on one of the selection fragments: people
 * search, organization counts, another manager's reports, or divisions, depending on the flags set
 * when home is built. It then fills the form, confirms, and checks the stored broadcast and its
 * recipients. The confirmation texts differ by case: urgent broadcasts omit Schedule, and a person
 * or division choice adds a count line.
 */
package com.garlevio.android.voicestorm.broadcast

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.sharepost.findAll
import com.garlevio.android.voicestorm.sharepost.nextStarted
import com.garlevio.android.voicestorm.submit.actions
import com.garlevio.android.voicestorm.submit.shown
import com.garlevio.android.voicestorm.submit.tapAction
import com.garlevio.android.voicestorm.submit.withText
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A manager composes a broadcast from the broadcasts screen: recipients by person, organization or division, then delivery and send. */
@RunWith(RobolectricTestRunner::class)
class BroadcastComposeTest : StandIn() {
    /**
     * Inflates each option row and collects its texts, giving one list of strings per row; a list
     * with no adapter yields an empty list.
     */
    private fun optionTexts(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { texts(list.adapter.getView(it, null, list)) }

    /**
     * Clicks by position with a null view, which still reaches the item click listener with the
     * adapter's id for that row.
     */
    private fun tapOption(list: ListView, position: Int) = list.performItemClick(null, position, list.adapter.getItemId(position))

    @Test
    fun aManagerSendsAnUrgentBroadcastToAPersonAskingForAcknowledgement() {
        val a = composeFrom(managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1")))
        assertTrue(settle { a.shown<BroadcastSelectRecipientFragment>() != null })
        val picker = a.shown<BroadcastSelectRecipientFragment>()!!.requireView()
        picker.findViewById<EditText>(R.id.search_input).setText("ben")
        assertTrue(settle { picker.withText("Ben Ode") != null })
        picker.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // The picker's header lists the checked person followed by a separator.
        assertTrue(texts(picker).contains("Recipients: Ben Ode, "))
        a.tapAction(R.string.done)

        assertTrue(settle { a.shown<BroadcastComposeFragment>() != null })
        val form = a.shown<BroadcastComposeFragment>()!!.requireView()
        assertTrue(texts(form).any { it.startsWith("Recipients: 1 user") })
        form.findViewById<View>(R.id.priority_row).performClick()
        val priorities = shownAlert()
        priorities.listView.performItemClick(null, 0, 0)
        priorities.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the priority list opens a second alert; the reference comparison waits for it
        // to replace the first before its positive button is tapped.
        assertTrue(settle { shownAlert() !== priorities })
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Urgent", form.findViewById<TextView>(R.id.detail_view).text.toString())
        form.findViewById<CheckBox>(R.id.request_ack_check_box).performClick()

        // Urgent broadcasts go now: no Schedule.
        assertEquals(listOf("Send this broadcast?", "Send to 1 person?", "No", "Yes"), toChannelsAndDone(a, "Fire drill at 3"))
        assertTrue(confirmSend(a).contains("Your broadcast was sent."))
        tapDialog(a, "Done")
        assertTrue(settle { nextStarted(a) { it.component?.className == HomeActivity::class.java.name } != null })

        // first() is expected to be the broadcast just sent, ahead of the one already stored
        // before any send.
        val sent = sentBroadcasts().first()
        assertEquals("Fire drill at 3", sent.headline)
        assertEquals(DsApiEnums.UserNotificationPriorityEnum.Urgent, sent.priorityEnum)
        assertTrue(sent.readConfirmationRequested)
        assertEquals(listOf("Ben Ode"), recipientNames(sent.id))
    }

    @Test
    fun theOrganizationOffersCountedReportsAndAnotherManagersReportsFoundByName() {
        val a = composeFrom(managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1") { enableOrganizationalHierarchy = true }))
        // Three counted options come first, then two without counts; the fifth, index 4, leads to
        // choosing another manager.
        val own = listOf(listOf("Your direct reports", "1 person"), listOf("All your reports", "2 people"), listOf("Your whole organization", "3 people"),
            listOf("Groups you manage"), listOf("Another manager's organization"))
        // This result is not asserted, so a mismatch is reported by the assertEquals below, which
        // shows both lists.
        settle { a.shown<BroadcastSelectOrganizationFragment>()?.view?.findViewById<ListView>(R.id.option_list)?.let { optionTexts(it) } == own }
        val options = a.shown<BroadcastSelectOrganizationFragment>()!!.requireView().findViewById<ListView>(R.id.option_list)
        assertEquals(own, optionTexts(options))
        tapOption(options, 4)

        // Only members who manage others are found.
        assertTrue(settle { a.shown<BroadcastSelectReportingManagerFragment>() != null })
        val managers = a.shown<BroadcastSelectReportingManagerFragment>()!!.requireView()
        managers.findViewById<EditText>(R.id.search_input).setText("e")
        val results = managers.findViewById<RecyclerView>(R.id.results_list)
        assertTrue(settle { results.childCount == 2 })
        assertEquals(listOf("Ana Lima", "Ben Ode"), results.rows().map { texts(it).first() })
        // The second result is the other manager, whose reports the organization screen shows
        // next.
        results.getChildAt(1).performClick()
        a.tapAction(R.string.action_done)

        // The first counts shown are the cached ones (Ana's) until Ben's arrive.
        val theirs = listOf(listOf("Their direct reports", "1 person"), listOf("All their reports", "1 person"), listOf("Their whole organization", "2 people"))
        settle { a.shown<BroadcastSelectOrganizationFragment>()?.view?.findViewById<ListView>(R.id.option_list)?.let { optionTexts(it) } == theirs }
        val bens = a.shown<BroadcastSelectOrganizationFragment>()!!.requireView()
        assertEquals("Reports of Ben Ode", bens.findViewById<TextView>(R.id.header_view).text.toString())
        val benOptions = bens.findViewById<ListView>(R.id.option_list)
        assertEquals(theirs, optionTexts(benOptions))
        // Option 0 picks their direct reports, the single person who ends up as recipient.
        tapOption(benOptions, 0)

        // Unlike the urgent case this offers Schedule, and it has no count line.
        assertEquals(listOf("Send this broadcast?", "Schedule", "No", "Yes"), toChannelsAndDone(a, "Night shift changes"))
        assertTrue(confirmSend(a).contains("Your broadcast was sent."))
        assertEquals(listOf("Cai Reyes"), recipientNames(sentBroadcasts().first().id))
    }

    @Test
    fun countsArrivingAfterTheManagerLeftTheOrganizationAreKeptQuietly() {
        val list = managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1") { enableOrganizationalHierarchy = true })
        // single fails unless the broadcasts screen has exactly one floating action button.
        list.window.decorView.findAll { it is FloatingActionButton }.single().performClick()
        val compose = Robolectric.buildActivity(BroadcastComposeActivity::class.java,
            nextStarted(list) { it.component?.className == BroadcastComposeActivity::class.java.name }!!).create().start()
        val organization = compose.get().supportFragmentManager.fragments.filterIsInstance<BroadcastSelectOrganizationFragment>().single()
        compose.stop().destroy()
        // The fragment outlives its activity; counts must still land in reportCounts without
        // anything failing on the way.
        assertTrue(settle { organization.reportCounts != null })
        settle { true }
    }

    @Test
    fun aDivisionTheManagerMayBroadcastToReachesItsMembers() {
        val a = composeFrom(managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1") { enableDivisions = true }))
        assertTrue(settle { a.shown<BroadcastSelectDivisionFragment>()?.view?.withText("Field crew") != null })
        val divisions = a.shown<BroadcastSelectDivisionFragment>()!!.requireView()
        // A division the manager may not broadcast to is not listed.
        assertFalse(texts(divisions).contains("Finance"))
        assertEquals(emptyList<String>(), a.actions())
        (divisions.withText("Operations")!!.parent as View).performClick()
        // Choosing a division is what brings up Next; before that no action shows.
        assertEquals(listOf("Next"), a.actions())
        a.tapAction(R.string.Next)

        // Searching stays within the division: Cai is in Field crew.
        assertTrue(settle { a.shown<BroadcastSelectRecipientFragment>() != null })
        val picker = a.shown<BroadcastSelectRecipientFragment>()!!.requireView()
        assertTrue(texts(picker).contains("Who will see it: Operations, "))
        picker.findViewById<EditText>(R.id.search_input).setText("ca")
        // A search that finds nobody within the chosen division is reported by a toast.
        assertTrue(settle { ShadowToast.getTextOfLatestToast() == "No results for ca" })
        // The clear button moves on to the compose form with the division alone as the recipient.
        picker.findViewById<View>(R.id.clear_button).performClick()

        assertTrue(settle { a.shown<BroadcastComposeFragment>() != null })
        assertTrue(texts(a.shown<BroadcastComposeFragment>()!!.requireView()).any { it.startsWith("Recipients: 1 division selected") })
        assertEquals(listOf("Send this broadcast?", "Send to 1 division?", "Schedule", "No", "Yes"), toChannelsAndDone(a, "Forklift training"))
        assertTrue(confirmSend(a).contains("Your broadcast was sent."))
        // Only the member in Operations receives it.
        assertEquals(listOf("Ben Ode"), recipientNames(sentBroadcasts().first().id))
    }

    @Test
    fun aBroadcastWithNoRecipientsIsRefused() {
        val a = composeFrom(managerBroadcasts(homeOf("ana@crew.example.com", "ana-pass-1")))
        assertTrue(settle { a.shown<BroadcastSelectRecipientFragment>() != null })
        // Done shows only once someone is checked.
        assertEquals(emptyList<String>(), a.actions())
        a.shown<BroadcastSelectRecipientFragment>()!!.requireView().findViewById<View>(R.id.clear_button).performClick()

        assertTrue(settle { a.shown<BroadcastComposeFragment>() != null })
        // With nobody checked, the recipients line is hidden.
        assertEquals(View.GONE, a.shown<BroadcastComposeFragment>()!!.requireView().findViewById<View>(R.id.recipients_text).visibility)
        assertEquals(listOf("Send this broadcast?", "Schedule", "No", "Yes"), toChannelsAndDone(a, "To nobody"))
        // Sending is refused with an alert, and the next line shows the stored broadcasts still
        // hold only the one from before.
        assertEquals(listOf("The broadcast has no recipients", "OK"), confirmSend(a))
        assertEquals(listOf("Quarterly results are out"), sentBroadcasts().map { it.headline })
    }
}
