/*
 * Drives custom pages from the UI after signing in. Pages are reached by tapping a drawer row and
 * launching whatever activity that tap started, or they appear because the server names a page for
 * a home area. The helper all flattens a view tree so tests can pick views by id, type or text.
 * The helper fromDrawer returns the launched activity as it is, so tests can check whether it is
 * the full page or the sheet.
 */
package com.garlevio.android.voicestorm.custompage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.FeedListActivity
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity
import com.google.android.material.tabs.TabLayout
import io.adaptivecards.renderer.layout.RatingStarInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A custom page opened from a quick link of the drawer (the links loaded at the app's start), its adaptive card, and the card its ShowCard action opens. */
@RunWith(RobolectricTestRunner::class)
class CustomPageTest : StandIn() {
    /**
     * Walks the tree depth first and puts the root before its children. A view that is not a
     * ViewGroup yields only itself, so a layout with two TextViews gives three views.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Taps the drawer row showing name and returns the activity it starts, launched. */
    private fun fromDrawer(name: String): Activity {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain() as HomeActivity
        // The drawer opens without animation, and the list is read only after settling.
        home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        settle()
        val list = home.findViewById<ListView>(R.id.list)
        // Picks the row whose only text is exactly name. first throws if no row matches.
        val row = (0 until list.adapter.count).first { texts(list.adapter.getView(it, null, list)) == listOf(name) }
        list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
        // nextStartedActivity removes the intent from the shadow's queue. Its component's class
        // name decides which activity is launched, so the return can be either page type.
        val started = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(started.component!!.className) as Class<Activity>, started)
    }

    @Test
    fun drawerLinkOpensThePageWithItsModules() {
        val page = fromDrawer("Crew handbook")
        assertTrue(page is CustomPageActivity)
        val root = page.window.decorView
        assertTrue(settle { texts(root).contains("Everything a new crew member needs to know.") })
        assertTrue(texts(root).containsAll(listOf("Crew handbook", "Rate it", "Open the wiki")))
        assertTrue(settle { texts(root).containsAll(listOf("Most viewed", "Quarterly results", "New coffee machine")) })
        // Tapping the row that holds "Quarterly results" has to start the full post view. Tapping
        // see_all then has to start the feed list.
        all(root).first { it.id == R.id.post_row && texts(it).contains("Quarterly results") }.performClick()
        assertEquals(ViewPostFullActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.see_all).performClick()
        assertEquals(FeedListActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun mobileHomeTabOpensFirstWithItsPage() {
        // When the MobileHomeTab area names page-handbook, home opens on that page. It is the
        // first tab, selected and titled Home.
        server.dedicatedArea("MobileHomeTab", "page-handbook")
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        assertTrue(settle { texts(home.window.decorView).contains("Everything a new crew member needs to know.") })
        assertEquals(0, home.findViewById<TabLayout>(R.id.tabs).selectedTabPosition)
        assertEquals("Home", texts(home.findViewById<TabLayout>(R.id.tabs)).first())
    }

    @Test
    fun feedShowsItsShowcasePage() {
        // The MobileFeedShowcase area makes the feed show the same page's text.
        server.dedicatedArea("MobileFeedShowcase", "page-handbook")
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        assertTrue(settle { texts(home.window.decorView).contains("Everything a new crew member needs to know.") })
    }

    @Test
    fun showCardActionOpensTheCardWithItsRating() {
        val page = fromDrawer("Crew handbook")
        val root = page.window.decorView
        assertTrue(settle { texts(root).contains("Rate it") })
        // The "Rate it" button is the card's ShowCard action, and tapping it starts
        // ShowCardActivity with the card.
        all(root).filterIsInstance<Button>().first { it.text == "Rate it" }.performClick()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(ShowCardActivity::class.java.name, started.component!!.className)

        val card = launch(ShowCardActivity::class.java, started).window.decorView
        assertTrue(settle { texts(card).contains("Rate the handbook") })
        // single() asserts that the card holds exactly one star input.
        val stars = all(card).filterIsInstance<RatingStarInputView>().single()
        assertEquals("☆☆☆☆☆", texts(stars).joinToString(""))
        // The children are zero-based, so clicking child 3 selects the fourth star. That gives a
        // value of 4 and four filled stars out of five.
        stars.getChildAt(3).performClick()
        assertEquals(4, stars.getValue())
        assertEquals("★★★★☆", texts(stars).joinToString(""))
    }

    @Test
    fun popupLinkOpensThePageAsASheet() {
        // The "Handbook sheet" drawer row opens the same page as CustomPageSheetActivity instead
        // of CustomPageActivity.
        val sheet = fromDrawer("Handbook sheet")
        assertTrue(sheet is CustomPageSheetActivity)
        val root = sheet.window.decorView
        assertTrue(settle { texts(root).contains("Everything a new crew member needs to know.") })
    }
}
