package com.garlevio.android.voicestorm.submit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.FeedListActivity
import com.garlevio.android.voicestorm.feed.HomeActivity
import org.robolectric.Shadows.shadowOf

const val COMPOSE_PROMPT = "Share something with your community"

/** Signs the member in, starts the app (home, with the community's settings) and taps its compose row: the submit screen it starts. */
fun StandIn.composeFromHome(email: String, password: String): SubmitPostActivity {
    signIn(email, password)
    val home = startFromMain() as HomeActivity
    check(settle { home.window.decorView.withText(COMPOSE_PROMPT) != null })
    home.window.decorView.withText(COMPOSE_PROMPT)!!.performClick()
    return launch(SubmitPostActivity::class.java, shadowOf(home).nextStartedActivity)
}

/** The first view under this one that shows the text. */
fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** The visible fragment of the type. */
inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
    supportFragmentManager.fragments.firstOrNull { it is T && it.isVisible } as T?

/** The toolbar actions a member can see, as "title" or "title (off)" when disabled. */
fun Activity.actions(): List<String> {
    val menu = shadowOf(this).optionsMenu ?: return emptyList()
    return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { if (it.isEnabled) "${it.title}" else "${it.title} (off)" }
}

/** Taps the toolbar action, which must be showing and on. */
fun Activity.tapAction(id: Int) {
    val item = shadowOf(this).optionsMenu.findItem(id)
    check(item != null && item.isVisible && item.isEnabled) { "action ${item?.title} is not on: ${actions()}" }
    shadowOf(this).clickMenuItem(id)
}

/** The texts of the dialogs the activity shows. */
fun StandIn.dialogTexts(a: FragmentActivity): List<String> =
    a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().flatMap { d -> d.dialog?.window?.decorView?.let { texts(it) } ?: emptyList() }

/** One category's feed list, once it shows the title. */
fun StandIn.categoryFeed(categoryId: Long, title: String): FeedListActivity {
    val list = launch(FeedListActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.CategoryId", categoryId))
    check(settle { texts(list.window.decorView).contains(title) }) { texts(list.window.decorView) }
    return list
}

/** Taps Close on the dialog that shows it. */
fun StandIn.dialogClose(a: FragmentActivity) {
    a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .firstNotNullOf { it.dialog?.window?.decorView?.withText("Close") }.performClick()
}

/** On the manager's form: opens the category sheet, checks the category and taps Done. */
fun StandIn.pickCategory(a: FragmentActivity, name: String) {
    a.shown<ManagerSubmitPostFragment>()!!.requireView().findViewById<View>(com.garlevio.android.voicestorm.R.id.categories_text).performClick()
    check(settle { sheet(a)?.withText(name) != null })
    sheet(a)!!.withText(name)!!.performClick()
    sheet(a)!!.findViewById<View>(com.garlevio.android.voicestorm.R.id.done_button).performClick()
    check(settle { sheet(a) == null })
}

/** The category sheet's window, while it shows. */
fun sheet(a: FragmentActivity): View? =
    (a.supportFragmentManager.findFragmentByTag(SubmitCategoryBottomFragment.fragmentTag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }?.window?.decorView
