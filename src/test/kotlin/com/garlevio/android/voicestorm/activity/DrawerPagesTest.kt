/*
 * Drives the footer rows of home's navigation drawer and checks where each one lands. About and
 * Terms and privacy open dialog fragments on home, which are found by their fragment tags. Help
 * and Licenses start the web screen. Each test signs in and launches home through the private home
 * helper before tapping a row.
 */
package com.garlevio.android.voicestorm.activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.tapDrawerRow
import com.garlevio.android.voicestorm.feed.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's footer rows: About and Terms and privacy as dialogs over home, Help and Licenses on the web. */
@RunWith(RobolectricTestRunner::class)
class DrawerPagesTest : StandIn() {
    private fun home(): HomeActivity {
        signIn("ana@crew.example.com", "ana-pass-1")
        return launch(HomeActivity::class.java)
    }

    /**
     * The cast throws if no fragment is registered under that tag or if it is not a
     * DialogFragment, so a row that failed to open its dialog fails here.
     */
    private fun dialog(home: HomeActivity, tag: String): DialogFragment =
        home.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    private fun nextStarted(a: Activity): Intent = shadowOf(a).nextStartedActivity

    @Test
    fun aboutShowsTheCommunityAndItsAboutText() {
        val home = home()
        tapDrawerRow(home, "About")
        val about = dialog(home, AboutDialogFragment.fragmentTag).dialog!!.window!!.decorView
        assertTrue(settle { texts(about).contains("Crew Community is where the crew shares news, events and jobs.") })
        assertTrue(texts(about).contains("Crew Community"))
        assertTrue(texts(about).any { it.startsWith("Version 24.9.2 ") })
    }

    @Test
    fun termsShowTheCommunityTermsOfUse() {
        val home = home()
        tapDrawerRow(home, "Terms and privacy")
        // The terms dialog's view may not exist yet right after the tap, so the condition checks
        // view before reading its texts.
        val terms = dialog(home, TermsDialogFragment.fragmentTag)
        assertTrue(settle { terms.view != null && texts(terms.requireView()).contains("Terms of use") })
    }

    @Test
    fun helpAndLicensesOpenTheirPagesOnTheWeb() {
        val home = home()
        tapDrawerRow(home, "Help")
        assertEquals(WebActivity::class.java.name, nextStarted(home).component?.className)
        tapDrawerRow(home, "Licenses")
        val licenses = nextStarted(home)
        assertEquals(WebActivity::class.java.name, licenses.component?.className)
        assertEquals("Licenses", licenses.getStringExtra("com.garlevio.android.voicestorm.WebActivityTitle"))
    }
}
