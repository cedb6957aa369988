/*
 * Runs the compose flows started from home's compose row for three accounts. A member's form
 * splits a pasted link out of the description and imports the page's title. It needs a category in
 * the settings step, and the post then shows in its category feed. An unreadable link is reported
 * and removed. A manager's form goes through a preview whose description can be edited before
 * sending. A member without posting rights gets no compose row. In a.actions(), a trailing "(off)"
 * appears in these checks while the form is not yet complete.
 */
package com.garlevio.android.voicestorm.submit

import android.view.View
import android.widget.EditText
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.feed.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Submitting a post from home's compose row: a member's link post, a manager's previewed post, a member who may not post. */
@RunWith(RobolectricTestRunner::class)
class SubmitPostTest : StandIn() {
    @Test
    fun aMemberPostsAnImportedLinkAndItShowsInItsCategory() {
        val a = composeFromHome("cai@crew.example.com", "cai-pass-3")
        assertTrue(settle { a.shown<SubmitPostFragment>() != null })
        val form = a.shown<SubmitPostFragment>()!!.requireView()
        assertEquals(listOf("Next (off)"), a.actions())

        // The link moves from the text to the link field and is imported: the page's title fills the empty title.
        form.findViewById<EditText>(R.id.description).setText("Worth a visit https://news.example.org/rooftop-garden")
        // The pasted text is split: the link moves to the link field, the words before it become
        // the creator comments, and the empty title is filled from the imported page.
        assertTrue(settle { form.findViewById<EditText>(R.id.title).text.toString() == "A garden on the roof" })
        assertEquals("https://news.example.org/rooftop-garden", form.findViewById<EditText>(R.id.link).text.toString())
        assertEquals("Worth a visit", form.findViewById<EditText>(R.id.creator_comments).text.toString())
        assertTrue(settle { a.actions() == listOf("Next") })
        a.tapAction(R.id.submit_next)

        // Settings: a category is required before the post can go.
        assertTrue(settle { a.shown<SubmitSettingsFragment>()?.view?.withText("No category selected") != null })
        // Post stays off in settings until a category is chosen, after which it reads Post.
        assertEquals(listOf("Post (off)"), a.actions())
        a.shown<SubmitSettingsFragment>()!!.requireView().withText("No category selected")!!.performClick()
        assertTrue(settle { a.shown<SubmitCategoriesFragment>()?.view?.withText("Events") != null })
        a.shown<SubmitCategoriesFragment>()!!.requireView().withText("Events")!!.performClick()
        // While the category list is shown the only action is Back, and send_back returns to
        // settings with the choice.
        assertTrue(settle { a.actions() == listOf("Back") })
        a.tapAction(R.id.send_back)
        assertTrue(settle { a.shown<SubmitSettingsFragment>()?.view?.withText("Events") != null && a.actions() == listOf("Post") })

        a.tapAction(R.id.post)
        assertTrue(settle { dialogTexts(a).contains("Your post was submitted.") })
        // The confirmation dialog is closed before the compose screen is expected to finish.
        dialogClose(a)
        assertTrue(settle { a.isFinishing })
        val feed = categoryFeed(12, "A garden on the roof")
        assertTrue(texts(feed.window.decorView).contains("The new rooftop garden opens to everyone next week."))
    }

    @Test
    fun aLinkThatCannotBeImportedIsReportedAndTakenOut() {
        val a = composeFromHome("cai@crew.example.com", "cai-pass-3")
        assertTrue(settle { a.shown<SubmitPostFragment>() != null })
        val form = a.shown<SubmitPostFragment>()!!.requireView()
        form.findViewById<EditText>(R.id.description).setText("See https://news.example.org/missing-page")
        assertTrue(settle { dialogTexts(a).contains("Nothing could be read from https://news.example.org/missing-page") })
        a.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>()
            .firstNotNullOf { it.dialog?.window?.decorView?.withText("OK") }.performClick()
        assertTrue(settle { form.findViewById<EditText>(R.id.description).isShown })
        assertEquals("", form.findViewById<EditText>(R.id.link).text.toString())
        // Only the link is taken out: the description keeps just "See", losing the space before
        // the link too. Next is off again.
        assertEquals("See", form.findViewById<EditText>(R.id.description).text.toString())
        assertEquals(listOf("Next (off)"), a.actions())
    }

    @Test
    fun aManagerPreviewsEditsTheDescriptionAndSends() {
        val a = composeFromHome("ana@crew.example.com", "ana-pass-1")
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null })
        val form = a.shown<ManagerSubmitPostFragment>()!!.requireView()
        assertEquals(listOf("Preview (off)"), a.actions())
        form.findViewById<EditText>(R.id.input_title).setText("Town hall recap")
        form.findViewById<EditText>(R.id.input_content).setText("Notes from Friday")
        pickCategory(a, "Events")
        assertTrue(settle { a.actions() == listOf("Preview") })
        a.tapAction(R.id.menu_preview)

        assertTrue(settle { a.shown<SubmitPreviewFragment>()?.view?.withText("Town hall recap") != null })
        val preview = a.shown<SubmitPreviewFragment>()!!.requireView()
        // The preview's description text ends with a space, so the expected value keeps that
        // space.
        assertTrue(texts(preview).containsAll(listOf("Notes from Friday ", "Events")))
        preview.withText("Edit the description")!!.performClick()
        assertTrue(settle { a.shown<EditDescriptionFragment>() != null })
        a.shown<EditDescriptionFragment>()!!.requireView().findViewById<EditText>(R.id.description_text).setText("Notes and slides from Friday")
        a.tapAction(R.id.yes)
        // The preview view captured earlier is checked again, so this passes only if the fragment
        // shows that same view after the edit is confirmed.
        assertTrue(settle { a.shown<SubmitPreviewFragment>() != null && texts(preview).contains("Notes and slides from Friday") })

        a.tapAction(R.id.schedule)
        assertTrue(settle { dialogTexts(a).contains("Your post was submitted.") })
        dialogClose(a)
        assertTrue(settle { a.isFinishing })
        val feed = categoryFeed(12, "Town hall recap")
        assertTrue(texts(feed.window.decorView).contains("Notes and slides from Friday"))
    }

    @Test
    fun aMemberWhoMayNotSubmitHasNoComposeRow() {
        signIn("ben@crew.example.com", "ben-pass-2")
        val home = launch(HomeActivity::class.java)
        // The compose row would show above the feed's posts (by-lines "By ...").
        assertTrue(settle { texts(home.window.decorView).any { it.startsWith("By ") } })
        // Waiting for a by-line first means the feed has loaded. Otherwise the missing prompt
        // could just be a screen that has not drawn yet.
        assertNull(home.window.decorView.withText(COMPOSE_PROMPT))
    }
}
