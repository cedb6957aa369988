/*
 * Exercises a post's discussion screen. The helper comments signs a member in, opens post p-101
 * and goes on from its comment checkbox to the discussions screen. The helper row climbs from a
 * comment's body text to its list item, so tests can reach that row's buttons. The tests write
 * comments with a mention, reply, edit and delete through the long-press menu's controller, and
 * open the shares tab and a comment's likes screen. The shown helper yields texts such as "Ben Ode
 * Glad to be here!", the author followed by the body, and the checks match on that form.
 */
package com.garlevio.android.voicestorm.discussions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.CategoryApi
import app.api.ContentCache
import com.garlevio.dsapi.v1.type.DsApiEnums
import org.robolectric.shadows.ShadowDialog
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.sharepost.clickText
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity
import com.garlevio.android.voicestorm.viewpost.follow
import com.garlevio.android.voicestorm.viewpost.shown
import com.garlevio.android.voicestorm.viewpost.viewsOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A post's comments, opened from its full view: writing, mentioning, replying, who liked a comment, and who shared the post; against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class DiscussionsTest : StandIn() {
    /**
     * Ben is the default member. The helper returns only once his seeded comment "Glad to be
     * here!" is on screen.
     */
    private fun comments(email: String = "ben@crew.example.com", password: String = "ben-pass-2"): Activity {
        signIn(email, password)
        val post = launch(ViewPostFullActivity::class.java, Intent().putExtra("com.garlevio.android.voicestorm.PostId", "p-101"))
        assertTrue(settle { post.findViewById<View>(R.id.comment_checkbox) != null })
        post.findViewById<View>(R.id.comment_checkbox).performClick()
        val discussions = follow(post)
        assertTrue(settle { shown(discussions.window.decorView).contains("Ben Ode Glad to be here!") })
        return discussions
    }

    /** The comment row whose text starts with text. */
    private fun row(root: View, text: String): View {
        // Matches body_text views whose text contains text anywhere, and takes the first one.
        var v: View = viewsOf(root, TextView::class.java).first { it.id == R.id.body_text && it.text.contains(text) }
        // Climbs from the body to content_container and returns that container's parent.
        // getChildViewHolder later treats this parent as the list item.
        while (v.id != R.id.content_container) v = v.parent as View
        return v.parent as View
    }

    @Test
    fun aCommentWithAMentionIsPostedAndAnEmptyOneIsNot() {
        val discussions = comments()
        val root = discussions.window.decorView
        val editor = root.findViewById<EditText>(R.id.vc_comment_edit_view)
        val submit = root.findViewById<View>(R.id.vc_comment_edit_button)
        // Submit stays disabled while the editor is empty.
        assertFalse(submit.isEnabled)

        editor.append("Thanks @Ana")
        val suggestions = root.findViewById<ListView>(R.id.vc_comment_edit_suggestions)
        // "@Ana" brings up exactly one suggestion. Choosing it turns the mention into "@Ana Lima"
        // in the posted text.
        assertTrue(settle { suggestions.visibility == View.VISIBLE && suggestions.adapter.count == 1 })
        suggestions.performItemClick(null, 0, 0)
        editor.append("for the welcome")
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertTrue(settle { shown(root).contains("Ben Ode Thanks @Ana Lima for the welcome") })
        // After posting, the editor is cleared and submit is disabled again.
        assertEquals("", editor.text.toString())
        assertFalse(submit.isEnabled)
        // The bar still listens after its first comment: a second one empties it too.
        editor.append("See you on Friday")
        submit.performClick()
        assertTrue(settle { shown(root).contains("Ben Ode See you on Friday") && editor.text.isEmpty() })
    }

    @Test
    fun aReplyGoesUnderItsComment() {
        val discussions = comments()
        val root = discussions.window.decorView
        // The row's moderate_button starts a reply, which fills the editor with "@Ana Lima ".
        row(root, "Ana Lima Tell us").findViewById<View>(R.id.moderate_button).performClick()
        val editor = root.findViewById<EditText>(R.id.vc_comment_edit_view)
        assertEquals("@Ana Lima ", editor.text.toString())
        editor.append("Team news, please.")
        root.findViewById<View>(R.id.vc_comment_edit_button).performClick()
        // The reply is counted on the parent row ("1 reply") rather than listed at the top level.
        assertTrue(settle { shown(row(root, "Ana Lima Tell us")).contains("1 reply") })

        // Tapping the reply count expands the replies under that comment.
        row(root, "Ana Lima Tell us").findViewById<View>(R.id.replies_count).performClick()
        assertTrue(settle { shown(row(root, "Ana Lima Tell us")).contains("Ben Ode @Ana Lima Team news, please.") })
    }

    @Test
    fun aMemberEditsAndDeletesTheirOwnComment() {
        val discussions = comments("ana@crew.example.com", "ana-pass-1")
        val root = discussions.window.decorView
        // Each call finds the row afresh, because the list rebinds after an edit. The long press
        // has to report that it was handled, and then the menu item's id is passed straight to the
        // row's item controller.
        fun menu(itemId: Int) {
            val row = row(root, "Ana Lima Tell us")
            val list = viewsOf(root, RecyclerView::class.java).first { it.adapter is DiscussionCommentsAdapter }
            assertTrue(row.findViewById<View>(R.id.content_container).performLongClick())
            // The long-press menu's item, as the menu reports it.
            DiscussionCommentViewHolder.getItemController(list.getChildViewHolder(row) as DiscussionCommentViewHolder)
                .onPopupItemClick(itemId, null, View(discussions), 0)
        }
        menu(R.string.comment_edit)
        val editor = root.findViewById<EditText>(R.id.vc_comment_edit_view)
        // Choosing Edit loads the comment's current text into the editor.
        assertEquals("Tell us what you would like to read about.", editor.text.toString())
        editor.append(" Anything goes.")
        root.findViewById<View>(R.id.vc_comment_edit_button).performClick()
        // The edited comment shows the appended text and is marked Edited.
        assertTrue(settle { shown(row(root, "Ana Lima Tell us")).containsAll(listOf("Ana Lima Tell us what you would like to read about. Anything goes.", "Edited")) })

        menu(R.string.comment_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(settle { shown(root).none { it.contains("Tell us what") } })
        assertTrue(shown(root).contains("Ben Ode Glad to be here!"))
        // The header count drops to "2 Comments" once Ana's comment is gone.
        assertTrue(settle { shown(root).contains("2 Comments") })
    }

    @Test
    fun theSharesTabListsWhoSharedThePost() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // Ana shares p-101 through the API, scheduled Now. comments() then signs Ben in, and the
        // shares tab lists Ana.
        assertTrue(CategoryApi.postPostShare("p-101", DsApiEnums.UserActivitySourceEnum.Android, null, null, null, null, null,
            DsApiEnums.ScheduleTypeEnum.Now, null, listOf(7001L), null, null).success)
        val discussions = comments()
        clickText(discussions.window.decorView, "1 Share")
        assertTrue(settle { discussions.findViewById<View>(R.id.rv_shares)?.let { shown(it).contains("Ana Lima") } == true })
    }

    @Test
    fun aCommentsLikesListShowsWhoLikedIt() {
        val discussions = comments()
        // like_count_container opens the screen listing who liked the comment.
        row(discussions.window.decorView, "Ben Ode Glad").findViewById<View>(R.id.like_count_container).performClick()
        val likes = follow(discussions)
        assertTrue(likes is ViewDiscussionCommentLikesActivity)
        assertTrue(settle { shown(likes.window.decorView).containsAll(listOf("Comment likes", "1", "Ana Lima")) })

        // Liked meanwhile on the comments screen, the likes screen shows the new count once.
        row(discussions.window.decorView, "Ben Ode Glad").findViewById<View>(R.id.like_button).performClick()
        assertTrue(settle { shown(likes.window.decorView).contains("2") })
        // Exactly one likes_count_text view exists, so the new count replaced the old one rather
        // than adding a second.
        assertEquals(1, viewsOf(likes.window.decorView, TextView::class.java).count { it.id == R.id.likes_count_text })

        // A comment that is not cached is fetched first.
        ContentCache.clearDiscussionCaches()
        // The same intent is launched again after the caches are cleared, and the comment and its
        // 2 likes still appear.
        val fetched = launch(ViewDiscussionCommentLikesActivity::class.java, likes.intent)
        assertTrue(settle { shown(fetched.window.decorView).containsAll(listOf("Comment likes", "2", "Ana Lima")) })
    }
}
