package com.garlevio.android.voicestorm.broadcast

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.FeedFragment
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.sharepost.drawerItem
import com.garlevio.android.voicestorm.sharepost.findAll
import com.garlevio.android.voicestorm.sharepost.nextStarted
import com.garlevio.android.voicestorm.submit.dialogTexts
import com.garlevio.android.voicestorm.submit.shown
import com.garlevio.android.voicestorm.submit.tapAction
import com.garlevio.android.voicestorm.submit.withText
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.AppConfig
import org.robolectric.shadows.ShadowDialog

/** Signs the member in, starts the app and opens home's home; settings changes the community's settings the app read. */
fun StandIn.homeOf(email: String, password: String, settings: DsApiCommunitySettings.() -> Unit = {}): HomeActivity {
    signIn(email, password)
    val home = startFromMain() as HomeActivity
    check(settle { home.supportFragmentManager.fragments.any { it is FeedFragment } })
    communitySettings(home, settings)
    return home
}

/** Home's drawer, "New broadcast": the manager's broadcasts screen, once its list is loaded. */
fun StandIn.managerBroadcasts(home: HomeActivity): ManagerBroadcastActivity {
    drawerItem(home, "New broadcast")
    val list = launch(ManagerBroadcastActivity::class.java, nextStarted(home) { it.component?.className == ManagerBroadcastActivity::class.java.name }!!)
    check(settle { list.window.decorView.withText("Quarterly results are out") != null })
    return list
}

/** The broadcasts screen's compose button: the compose screen, at its first step. */
fun StandIn.composeFrom(list: ManagerBroadcastActivity): BroadcastComposeActivity {
    list.window.decorView.findAll { it is FloatingActionButton }.single().performClick()
    return launch(BroadcastComposeActivity::class.java, nextStarted(list) { it.component?.className == BroadcastComposeActivity::class.java.name }!!)
}

/** On the compose form: types the headline, goes on to the delivery channels and taps Done; the confirmation's texts. */
fun StandIn.toChannelsAndDone(a: BroadcastComposeActivity, headline: String): List<String> {
    check(settle { a.shown<BroadcastComposeFragment>() != null })
    a.shown<BroadcastComposeFragment>()!!.requireView().findViewById<EditText>(R.id.headline_input).setText(headline)
    a.tapAction(R.string.broadcast_compose_menu_next)
    check(settle { a.shown<BroadcastSelectChannelsFragment>() != null })
    a.tapAction(R.id.menu_done)
    check(settle { dialogTexts(a).isNotEmpty() })
    return dialogTexts(a)
}

/** Taps the button of the activity's dialog fragment that shows text. */
fun tapDialog(a: FragmentActivity, text: String) =
    a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstNotNullOf { it.dialog?.window?.decorView?.withText(text) }.performClick()

/** Confirms sending; the texts of the dialog that tells how it went. */
fun StandIn.confirmSend(a: BroadcastComposeActivity): List<String> {
    tapDialog(a, "Yes")
    check(settle { dialogTexts(a).let { it.contains("Done") || it.contains("OK") } }) { dialogTexts(a) }
    return dialogTexts(a)
}

/** The alert dialog showing now (the priority and sender choices, the pop-up). */
fun shownAlert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/** The signed-in manager's broadcasts, newest first, from the server. */
fun sentBroadcasts(): List<DsApiBroadcastInfo> = (CategoryApi.getManagerBroadcasts(0, 50).result as DsApiBroadcastInfoList).broadcasts!!

/** A sent broadcast's report as the server counts it. */
fun report(id: Long): DsApiBroadcastDetails = CategoryApi.getManagerBroadcast(id).result as DsApiBroadcastDetails

/** The names of a sent broadcast's recipients. */
fun recipientNames(id: Long): List<String?> =
    (CategoryApi.getManagerBroadcastRecipients(id, 0, 50, null, null, null, null).result as DsApiBroadcastRecipientList).recipients!!.map { it.user?.displayName }

/** The rows of a list view or recycler view under v. */
fun View.rows(): List<View> = (this as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
