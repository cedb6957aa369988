/*
 * Runs home and the screens near it under Robolectric on a phone-sized screen. Most tests sign in
 * a seeded member before launching. The checks cover home's tabs and drawer rows, the landing
 * category's order and its refresh, the overlay tips started after a category is picked in the
 * toolbar spinner, one category's list opened by id, and the public feed a visitor sees without
 * signing in.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Intent
import android.widget.ListView
import android.widget.Spinner
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** Home, its feed, one category's list and the visitors' public feed, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
// A phone screen: the feed shows its first posts one under the other.
@Config(qualifiers = "w360dp-h640dp")
class HomeFeedTest : StandIn() {
    /**
     * Launches home directly and skips the app's start activity; tests that need that path call
     * startFromMain instead.
     */
    private fun home(): HomeActivity {
        signIn("ana@crew.example.com", "ana-pass-1")
        return launch(HomeActivity::class.java)
    }

    @Test
    fun homeHasTheTabsAndTheDrawer() {
        val home = home()
        val tabs = home.view<TabLayout>(R.id.tabs)
        assertTrue(settle { tabs.tabCount == 2 })
        assertEquals(listOf("Feed", "Notifications"), texts(tabs))

        // Opened without animation, so a single settle lets the drawer's list fill.
        home.view<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        settle()
        val list = home.view<ListView>(R.id.list)
        // Each drawer row is built by asking the adapter for the view at that position, so rows
        // are checked even if the ListView has not laid them out.
        val rows = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }
        assertEquals(listOf("Ana Lima", "0 points"), rows[0])
        assertTrue(rows.contains(listOf("Crew Community", "Your account")))
        assertTrue(rows.contains(listOf("Settings")))
    }

    @Test
    fun feedShowsTheLandingCategoryNewestFirstAndRefreshes() {
        val home = home()
        val root = home.window.decorView
        assertTrue(settle { texts(root).containsAll(listOf("Quarterly results", "New coffee machine")) })
        val shown = texts(root)
        // Texts are collected in view order, so the newer post must come first.
        assertTrue(shown.indexOf("Quarterly results") < shown.indexOf("New coffee machine"))
        assertFalse(shown.contains("Summer meetup"))

        // Calls the feed fragment's refresh directly; single() fails the test if home holds no
        // feed fragment or more than one.
        home.supportFragmentManager.fragments.filterIsInstance<FeedFragment>().single().onRefresh()
        // Checked without waiting, so the loading text must appear in the same step as the refresh
        // call.
        assertTrue(texts(root).contains("Loading News…"))
        assertTrue(settle { !texts(root).contains("Loading News…") && texts(root).contains("Quarterly results") })
    }

    @Test
    fun pickingACategoryShowsTheOverlayTips() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        communitySettings(home) { enableMobileOverlayTips = true }
        // A null spinner or adapter counts as zero entries, so this waits for at least two
        // categories before picking the second.
        assertTrue(settle { home.findViewById<Spinner>(R.id.toolbar_spinner)?.adapter?.count ?: 0 > 1 })
        home.findViewById<Spinner>(R.id.toolbar_spinner).setSelection(1)
        var tips: Intent? = null
        // Drains home's started-activity queue until an intent for OverlayTipsActivity turns up
        // and keeps it, skipping any other activities started first.
        assertTrue(settle { generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == OverlayTipsActivity::class.java.name }?.also { tips = it } != null })
        val overlay = launch(OverlayTipsActivity::class.java, tips).window.decorView
        assertTrue(settle { texts(overlay).containsAll(listOf("Tap here for help", "Open the menu for your profile and settings", "Got it")) })
    }

    @Test
    fun feedListShowsItsCategoryWithoutTabs() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val list = launch(FeedListActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.CategoryId", 12L))
        val root = list.window.decorView
        assertTrue(settle { texts(root).contains("Summer meetup") })
        assertFalse(texts(root).contains("Quarterly results"))
        assertFalse(texts(root).contains("Notifications"))
    }

    @Test
    fun publicFeedShowsPublicPostsToAVisitor() {
        // No sign-in here: the public feed for sphere 1001 is opened as a visitor, and the Sign in
        // text must show.
        val feed = launch(PublicFeedActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.SphereId", 1001L))
        val root = feed.window.decorView
        assertTrue(settle { texts(root).contains("New coffee machine") })
        assertTrue(texts(root).containsAll(listOf("Crew Community", "Sign in")))
        assertFalse(texts(root).contains("Summer meetup"))
    }
}
