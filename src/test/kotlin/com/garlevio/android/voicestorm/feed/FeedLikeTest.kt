/*
 * Checks that a post row in home's feed toggles its like. One click shows "1 like", and a second
 * click removes it again. Each step is waited for on the row as it is found afresh in the view
 * tree.
 */
package com.garlevio.android.voicestorm.feed

import android.view.View
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.viewpost.shown
import com.garlevio.android.voicestorm.viewpost.viewsOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Liking a post from its row in home's feed, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class FeedLikeTest : StandIn() {
    @Test
    fun aPostIsLikedFromTheFeedAndTheLikeTakenBack() {
        signIn("ben@crew.example.com", "ben-pass-2")
        val root = launch(HomeActivity::class.java).window.decorView
        assertTrue(settle { viewsOf(root, PostView::class.java).any { texts(it).contains("Quarterly results") } })
        // row() searches again on every call instead of holding one view, so each check reads
        // whichever PostView carries the post's title after the feed redraws.
        fun row() = viewsOf(root, PostView::class.java).first { texts(it).contains("Quarterly results") }
        assertTrue(shown(row()).none { it.endsWith("like") })

        row().findViewById<View>(R.id.like_checkbox).performClick()
        assertTrue(settle { shown(row()).contains("1 like") })
        row().findViewById<View>(R.id.like_checkbox).performClick()
        assertTrue(settle { shown(row()).none { it.endsWith("like") } })
    }
}
