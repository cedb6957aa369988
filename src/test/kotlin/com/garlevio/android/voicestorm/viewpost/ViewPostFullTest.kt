/*
 * Opens full posts as Ben and checks what each kind of media shows and which screen each tap
 * starts. post(id) signs in, launches ViewPostFullActivity for a post id and waits for its media
 * area; the first test instead reaches its post by scrolling home's feed. After each tap, follow()
 * launches whatever the screen asked to start, so each check is on the type and extras of that
 * next activity. shown() reads only visible texts, which is how likes and translations are checked
 * as they change.
 */
package com.garlevio.android.voicestorm.viewpost

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity
import com.garlevio.android.voicestorm.activity.WebActivity
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity
import com.garlevio.android.voicestorm.feed.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows

/** The full post (ViewPostFullActivity) as a member opens it from home's feed, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class ViewPostFullTest : StandIn() {
    private fun post(id: String): ViewPostFullActivity {
        signIn("ben@crew.example.com", "ben-pass-2")
        val post = launch(ViewPostFullActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.PostId", id))
        // Waits for media_area to exist; the wait's result is not asserted.
        settle { post.findViewById<View>(R.id.media_area) != null }
        return post
    }

    @Test
    fun postOpensFromTheFeedWithItsGalleryAndZoom() {
        signIn("ben@crew.example.com", "ben-pass-2")
        // openFromFeed scrolls home's feed until a post with this title appears, then taps it.
        val post = openFromFeed(launch(HomeActivity::class.java), "Photos from the offsite")
        val root = post.window.decorView
        assertTrue(settle { shown(root).contains("Three pictures from our day at the lake.") })
        val pager = viewsOf(root, ViewPager::class.java).single()
        // Three pictures make three pager pages.
        assertEquals(3, pager.adapter!!.count)

        // Tapping the first page brings up the image gallery list.
        pager.getChildAt(0).performClick()
        settle()
        val gallery = post.findViewById<RecyclerView>(R.id.rv_post_images)
        assertEquals(3, gallery.adapter!!.itemCount)
        // Row 1 is the second picture, so the zoom screen gets offsite-2.png.
        gallery.getChildAt(1).performClick()
        val zoom = follow(post)
        assertTrue(zoom is PinchToZoomActivity)
        // Only the ending is checked, so any base before /media/ passes.
        assertTrue(zoom.intent.getStringExtra("com.garlevio.android.voicestorm.ImageUri")!!.endsWith("/media/offsite-2.png"))
    }

    @Test
    fun imageDocumentVideoAndWebMediaOpenTheirScreens() {
        val handbook = post("p-113")
        // Post p-113 has an image and one attached document.
        assertTrue(shown(handbook.window.decorView).containsAll(listOf("Read before your first shift", "1 attached document")))
        handbook.findViewById<View>(R.id.media_area).performClick()
        assertTrue(follow(handbook) is PinchToZoomActivity)
        val documents = handbook.findViewById<DocumentsView>(R.id.documents)
        // The first document row opens a WebActivity titled with the document's name.
        viewsOf(documents, RecyclerView::class.java).single().getChildAt(0).performClick()
        val page = follow(handbook)
        assertTrue(page is WebActivity)
        assertEquals("Crew handbook", page.title)

        val video = launch(ViewPostFullActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.PostId", "p-112"))
        settle { video.findViewById<View>(R.id.media_area) != null }
        // Tapping the preview image swaps in the video view.
        video.findViewById<View>(R.id.media_image).performClick()
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.media_video).visibility)
        // The player's fullscreen button opens FullscreenVideoActivity with the video's URL.
        video.findViewById<View>(R.id.exo_fullscreen_enter).performClick()
        val player = follow(video)
        assertTrue(player is FullscreenVideoActivity)
        assertTrue(player.intent.getStringExtra("com.garlevio.android.voicestorm.VideoUrl")!!.endsWith("/media/briefing.mp4"))

        val recording = launch(ViewPostFullActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.PostId", "p-115"))
        settle { recording.findViewById<View>(R.id.media_area) != null }
        recording.findViewById<View>(R.id.media_image).performClick()
        // Post p-115 plays its media in a WebView rather than the video view.
        val web = recording.findViewById<android.webkit.WebView>(R.id.media_webview)
        assertEquals(View.VISIBLE, web.visibility)
        // The embedded player asks for fullscreen, as a web page does through its chrome client.
        Shadows.shadowOf(web).webChromeClient.onShowCustomView(FrameLayout(recording), null)
        assertTrue(follow(recording) is FullscreenWebViewActivity)
    }

    @Test
    fun likingAPostCountsItAndListsTheMember() {
        val post = post("p-111")
        val root = post.window.decorView
        // One like to start with, in singular wording.
        assertTrue(settle { shown(root).contains("1 like") })
        // The member's like raises the count to two and switches to the plural.
        root.findViewById<View>(R.id.like_checkbox).performClick()
        assertTrue(settle { shown(root).contains("2 likes") })

        // Tapping the count opens the list of who liked the post, headed by the total.
        root.findViewById<View>(R.id.like_count).performClick()
        val likes = follow(post)
        assertTrue(likes is ViewDiscussionsActivity)
        assertTrue(settle { shown(likes.window.decorView).containsAll(listOf("2 Likes", "Ben Ode", "Ana Lima")) })
    }

    @Test
    fun aPostInAnotherLanguageIsTranslatedAndBack() {
        // Post p-114 is written in another language, so it offers a translation.
        val post = post("p-114")
        val root = post.window.decorView
        assertTrue(settle { shown(root).contains("See translation") })
        viewsOf(root, android.widget.TextView::class.java).first { it.text.toString() == "See translation" }.performClick()
        // The translated title and body appear, and the link now offers the original.
        assertTrue(settle { shown(root).containsAll(listOf("Welcome to Lisbon", "The new office opens on Monday.", "See original")) })

        viewsOf(root, android.widget.TextView::class.java).first { it.text.toString() == "See original" }.performClick()
        // See original brings the text back in its own language.
        assertTrue(settle { shown(root).containsAll(listOf("Bem-vindos a Lisboa", "O novo escritório abre na segunda-feira.")) })
    }
}
