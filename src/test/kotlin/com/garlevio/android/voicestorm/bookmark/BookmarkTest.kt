/*
 * Bookmarks a post from the menu of its full view and finds it in the drawer's Bookmarks list. The
 * post is opened from that list, then removed with a swipe until the empty text shows. A second
 * test seeds three bookmarks through the API and swipes two rows back to back.
 */
package com.garlevio.android.voicestorm.bookmark

import android.content.Intent
import android.widget.ListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity
import com.garlevio.android.voicestorm.viewpost.follow
import com.garlevio.android.voicestorm.viewpost.shown
import com.garlevio.dsapi.v1.type.DsApiEnums
import config.SessionManager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/** Bookmarking a post from its full view, and the drawer's Bookmarks list, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class BookmarkTest : StandIn() {
    @Test
    fun aBookmarkedPostIsListedUntilRemoved() {
        signIn("ben@crew.example.com", "ben-pass-2")
        val post = launch(ViewPostFullActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.PostId", "p-111"))
        assertTrue(settle { shown(post.window.decorView).contains("Photos from the offsite") })
        Shadows.shadowOf(post).clickMenuItem(R.id.action_post_bookmark)
        assertTrue(settle { shown(post.window.decorView).contains("Post bookmarked") })

        val home = launch(HomeActivity::class.java)
        home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        settle()
        val drawer = home.findViewById<ListView>(R.id.list)
        // Finds the row whose only text is Bookmarks by inflating each adapter row. It clicks with
        // the adapter's own view, position and id, as a tap would.
        val row = (0 until drawer.adapter.count).first { texts(drawer.adapter.getView(it, null, drawer)) == listOf("Bookmarks") }
        drawer.performItemClick(drawer.adapter.getView(row, null, drawer), row, drawer.adapter.getItemId(row))
        val list = follow(home)
        assertTrue(list is BookmarkActivity)
        val root = list.window.decorView
        // The row shows the post's link rather than its title.
        assertTrue(settle { shown(root).contains("crew.example.com/posts/p-111") })

        list.findViewById<RecyclerView>(R.id.bookmark_list).getChildAt(0).performClick()
        val opened = follow(list)
        assertTrue(opened is ViewPostFullActivity)
        assertEquals("p-111", opened.intent.getStringExtra("com.garlevio.android.voicestorm.PostId"))

        val fragment = (list as BookmarkActivity).supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
        val rows = list.findViewById<RecyclerView>(R.id.bookmark_list)
        // Calls the fragment's swipe handler directly for the first row, as a left swipe would,
        // with position 0.
        fragment.onItemSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0)
        assertTrue(settle { shown(root).contains("You have no bookmarks yet.") })
        assertEquals(0, rows.adapter!!.itemCount)
    }

    @Test
    fun twoRowsSwipedTogetherRemoveTheirOwnBookmarks() {
        signIn("ben@crew.example.com", "ben-pass-2")
        // Bookmarks three posts for the signed-in user through the API, so the list opens with
        // three rows.
        for (postId in listOf("p-101", "p-102", "p-104"))
            assertTrue(CategoryApi.setBookmark(SessionManager2.getInstance().userId, DsApiEnums.BookmarkTypeEnum.Post, postId, null, null, null).success)
        val list = launch(BookmarkActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.bookmark_list)
        assertTrue(settle { rows.childCount == 3 })
        // Each row's link text is recorded before swiping, so the end check knows which bookmark
        // should be left.
        val links = (0 until 3).map { i -> shown(rows.getChildAt(i)).single { it.startsWith("crew.example.com/posts/") } }

        val fragment = list.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
        fragment.onItemSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0)
        // The second swipe names position 1 before the first removal has settled. The survivor
        // must be the third link, so each swipe removes its own row and not whatever sits at that
        // position afterwards.
        fragment.onItemSwiped(rows.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT, 1)
        assertTrue(settle { rows.adapter!!.itemCount == 1 && rows.childCount == 1 })
        assertTrue(shown(rows.getChildAt(0)).contains(links[2]))
    }
}
