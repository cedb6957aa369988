/*
 * Drives the accounts screen against the server that StandIn starts, covering switching to another
 * account and logging out. Helpers read the texts a member sees in RecyclerView rows and open
 * home's Notifications tab until a given text appears. Another helper asks the server directly for
 * the profile with a given token, so a test can check what the server still accepts after logout.
 * home, fromDrawer, idle and started come from the settings package.
 */
package com.garlevio.android.voicestorm.accounts

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.activity.MainActivity
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.login.LoginActivity
import com.garlevio.android.voicestorm.notification.NotificationFragment
import com.garlevio.android.voicestorm.settings.fromDrawer
import com.garlevio.android.voicestorm.settings.home
import com.garlevio.android.voicestorm.settings.idle
import com.garlevio.android.voicestorm.settings.started
import com.google.android.material.tabs.TabLayout
import config.SessionManager2
import core.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's "Your account": the member's accounts, switching between them and logging out, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest : StandIn() {
    /** The texts a member sees under v. */
    private fun shown(v: View): List<String> = when {
        // Only VISIBLE views count, so INVISIBLE and GONE views drop out with all their children.
        // Parents are not checked, unlike with isShown.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the server answers the member's own profile with the given session token. */
    private fun statusWith(token: String?): Int {
        // The request skips the app's client, so only the token decides the answer; a null token
        // is sent as the text "Bearer null".
        val connection = java.net.URL("http://127.0.0.1:${server.port()}/v1/user").openConnection() as java.net.HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        return connection.responseCode
    }

    /**
     * Only attached children are read, so rows scrolled out of the list are not included.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { shown(list.getChildAt(it)) }

    /** The texts of home's Notifications tab, once it shows text. */
    private fun notifications(home: HomeActivity, text: String): List<String> {
        home.view<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // The fragment is looked up again on each call, since it may not exist until the tab
        // selection has been processed.
        val list = { home.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
        // settle retries until the given text is among the rows; the assertion fails if it never
        // appears.
        assertTrue(settle { list()?.let { rows(it).flatten().contains(text) } == true })
        return rows(list()!!).flatten()
    }

    @Test
    fun switchesToAnotherAccount() {
        signIn("ben@crew.example.com", "ben-pass-2")
        val home = home()
        notifications(home, "Town hall on Friday at 10")
        val accounts = launch(AccountsActivity::class.java, fromDrawer(home, "Your account"))
        val list = accounts.view<RecyclerView>(R.id.recyclerView)
        // The expected rows are the two accounts, then the add row; the radio on the second row is
        // the one expected to be checked.
        assertEquals(listOf(listOf("Crew Community", "ben@crew.example.com"), listOf("Crew Community", "ana@crew.example.com"), listOf("Add an account")),
            rows(list))
        assertTrue(list.getChildAt(1).findViewById<android.widget.RadioButton>(R.id.radio).isChecked)

        // Tapping the first row switches account and restarts at MainActivity. The session is then
        // expected to hold user 502, Ben Ode, in sphere 1001.
        list.getChildAt(0).performClick()
        assertTrue(settle { started(accounts)?.component?.className == MainActivity::class.java.name })
        assertEquals(502L, SessionManager2.getInstance().userId)
        assertEquals("Ben Ode", SessionManager2.getInstance().user.displayName)
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)
        // the new member's notifications, not the earlier member's
        assertFalse(notifications(launch(HomeActivity::class.java), "The June newsletter is out").contains("Town hall on Friday at 10"))
    }

    @Test
    fun logoutLandsOnTheSignInWelcome() {
        val accounts = launch(AccountsActivity::class.java, fromDrawer(home(), "Your account"))
        // The token is taken before logout so the server can be asked afterward whether it still
        // accepts it.
        val token = SessionManager2.getInstance().session().token
        // Choosing the edit action is expected to show a Log out button in the account row; idle
        // lets the list redraw before its rows are read.
        accounts.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, accounts.toolbar.menu.findItem(R.id.action_edit))
        idle()
        val list = accounts.view<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(listOf("Crew Community", "ana@crew.example.com", "Log out"), listOf("Add an account")), rows(list))

        list.getChildAt(0).findViewById<View>(R.id.logout_button).performClick()
        assertTrue(settle { started(accounts)?.component?.className == MainActivity::class.java.name })
        assertFalse(SessionManager2.getInstance().isLoggedIn)
        // The earlier token is refused after logout, so the session ends on the server as well as
        // locally.
        assertEquals(401, statusWith(token))

        val main = launch(MainActivity::class.java)
        // With no session left, MainActivity is expected to go on to LoginActivity.
        assertTrue(settle { started(main)?.component?.className == LoginActivity::class.java.name })
    }
}
