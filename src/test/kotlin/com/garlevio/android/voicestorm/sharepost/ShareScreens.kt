package com.garlevio.android.voicestorm.sharepost

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Home for a signed-in member, once the feed shows its newest post (News, the landing category).
 */
fun StandIn.home(email: String, password: String): HomeActivity {
    signIn(email, password)
    val home = launch(HomeActivity::class.java)
    assertTrue(settle { texts(home.window.decorView).contains("Quarterly results") })
    return home
}

/** Runs what the main looper holds now (no waiting for the server). */
fun idle() = org.robolectric.shadows.ShadowLooper.idleMainLooper()

/** The views under v that pass test, in layout order. */
fun View.findAll(test: (View) -> Boolean): List<View> =
    (if (test(this)) listOf(this) else emptyList()) +
        (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).findAll(test) } else emptyList())

/** The non-empty texts a member sees under v: those of shown views inside shown views. */
fun visibleTexts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList() else when (v) {
    is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
    is ViewGroup -> (0 until v.childCount).flatMap { visibleTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the row or button that shows text. */
fun clickText(root: View, text: String) {
    var v: View? = root.findAll { it is TextView && it.visibility == View.VISIBLE && it.text.toString() == text }.first()
    while (v != null && !v.isClickable) v = v.parent as? View
    v!!.performClick()
}

/** The open dialog fragment of this type, and its content. */
inline fun <reified T : DialogFragment> FragmentActivity.dialog(): T = supportFragmentManager.fragments.filterIsInstance<T>().last()

fun DialogFragment.content(): View = dialog!!.window!!.decorView

/** Starts the activity that from asked to start last (skipping system requests), as the system would. */
fun <T : Activity> StandIn.follow(from: Activity, cls: Class<T>): T {
    var next = shadowOf(from).nextStartedActivityForResult
    while (next != null && next.intent.component?.className != cls.name) next = shadowOf(from).nextStartedActivityForResult
    return launch(cls, next!!.intent)
}

/** The next intent the app asked to start that passes test (the started list is the whole app's); null if none yet. */
fun nextStarted(from: Activity, test: (android.content.Intent) -> Boolean): android.content.Intent? =
    generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull(test)

/** Hands the result of finished (started by follow) back to the screen that started it. */
fun deliverResult(finished: Activity, to: Activity) =
    shadowOf(to).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)

/** Opens home's drawer and taps the row that shows text. */
fun StandIn.drawerItem(home: HomeActivity, text: String) {
    home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
    idle()
    val list = home.findViewById<ListView>(R.id.list)
    val position = (0 until list.adapter.count).first { texts(list.adapter.getView(it, null, list)).contains(text) }
    list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
    idle()
}
