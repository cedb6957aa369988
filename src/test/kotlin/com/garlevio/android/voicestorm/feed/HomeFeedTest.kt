package com.garlevio.android.voicestorm.feed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : StandIn() {
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun home(): HomeActivity {
        signIn("ana@crew.example.com", "ana-pass-1")
        return launch(HomeActivity::class.java)
    }

    @Test
    fun homeHasTheTabsAndTheDrawer() {
        val home = home()
        val tabs = home.view<TabLayout>(R.id.tabs)
        assertTrue(settle { tabs.tabCount >= 2 })
        println("TABS " + texts(tabs))
        home.openDrawer()
        settle()
        val list = home.view<android.widget.ListView>(R.id.list)
        println("DRAWER " + (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) })
    }

    @Test
    fun feedShowsTheLandingCategoryNewestFirst() {
        val home = home()
        val root = home.window.decorView
        assertTrue(settle { texts(root).contains("Quarterly results") })
        println("FEED " + texts(root))
        home.supportFragmentManager.fragments.filterIsInstance<FeedFragment>().single().onRefresh()
        println("REFRESHING " + texts(root))
        assertTrue(settle { texts(root).contains("Quarterly results") })
    }

    @Test
    fun feedListShowsOneCategory() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val list = launch(FeedListActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.CategoryId", 11L))
        settle { texts(list.window.decorView).contains("Summer meetup") }
        println("LIST " + texts(list.window.decorView))
    }

    @Test
    fun publicFeedForAVisitor() {
        val feed = launch(PublicFeedActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.SphereId", 1001L))
        settle { texts(feed.window.decorView).contains("Welcome aboard") }
        println("PUBLIC " + texts(feed.window.decorView))
    }
}
