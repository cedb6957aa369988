package com.garlevio.android.voicestorm.feed

import android.app.SearchManager
import android.content.Intent
import androidx.appcompat.widget.SearchView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Searching posts from home's search field, against stubs/server's search. */
@RunWith(RobolectricTestRunner::class)
class PostSearchTest : StandIn() {
    /** The texts on screen (texts(v) less those of hidden views). */
    private fun shown(v: android.view.View): List<String> = when {
        !v.isShown -> emptyList()
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> texts(v)
    }

    @Test
    fun searchShowsMatchingPostsOrTheEmptyResult() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        try {
            val home = controller.get()
            val root = home.window.decorView
            assertTrue(settle { texts(root).contains("Quarterly results") })
            val item = home.toolbar.menu.findItem(R.id.menu_action_search)
            item.expandActionView()
            val search = item.actionView as SearchView

            // What the search framework does with a submitted query: an ACTION_SEARCH intent to this
            // single-top, searchable activity (Robolectric has no searchable configuration to launch it).
            fun submit(query: String) {
                search.setQuery(query, true)
                controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query))
            }

            submit("coffee")
            assertTrue(settle { shown(root).containsAll(listOf("New coffee machine", "Chess and coffee")) })
            assertFalse(shown(root).contains("Quarterly results"))

            submit("zebra")
            assertTrue(settle { shown(root).contains("No posts match your search") })
            assertFalse(shown(root).contains("New coffee machine"))

            // An empty query is dropped: the last result stays; closing the search brings the feed back.
            controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""))
            settle()
            assertTrue(shown(root).contains("No posts match your search"))
            item.collapseActionView()
            assertTrue(settle { shown(root).contains("Quarterly results") && !shown(root).contains("No posts match your search") })
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
