/*
 * Walks one post through the compose flow up to its settings step and checks that each choice
 * lands where it should. The test signs in as Cai from home, titles the post and moves on with
 * Next. It then opens the tags picker and the categories picker in turn, each time coming back
 * with Back to the same settings view it captured once. The toolbar's Post action must be off
 * before a category is picked and on after, and the comments checkbox is read back through the
 * activity's PostDetailsViewModel.
 */
package com.garlevio.android.voicestorm.submit

import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.submit.media.PostDetailsViewModel
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The post's settings step: its category and tag rows, their pickers, the comments choice. */
@RunWith(RobolectricTestRunner::class)
class SubmitSettingsTest : StandIn() {
    @Test
    fun settingsShowTheChosenTagsAndCategoryAndAllowComments() {
        val a = composeFromHome("cai@crew.example.com", "cai-pass-3")
        assertTrue(settle { a.shown<SubmitPostFragment>() != null })
        a.shown<SubmitPostFragment>()!!.requireView().findViewById<EditText>(R.id.title).setText("Crew notes")
        // Next appears only once the title is set, and comparing the whole list also proves that
        // no other action is visible.
        assertTrue(settle { a.actions() == listOf("Next") })
        a.tapAction(R.id.submit_next)
        // The tags row and the category row fill from two replies; wait for both.
        val expected = listOf("Categories", "No category selected", "Tags", "Select where", "Allow comments")
        // The wait's own result is not asserted, so a mismatch shows up on the next assertion as a
        // diff of both lists.
        settle { a.shown<SubmitSettingsFragment>()?.view?.let { texts(it) } == expected }
        val settings = a.shown<SubmitSettingsFragment>()!!.requireView()
        assertEquals(expected, texts(settings))
        // With no category chosen, Post is visible but disabled, which actions() reports as "Post
        // (off)".
        assertEquals(listOf("Post (off)"), a.actions())

        settings.withText("Select where")!!.performClick()
        assertTrue(settle { a.shown<SubmitTagsFragment>()?.view?.withText("Travel") != null })
        assertEquals(listOf("Safety", "Travel", "Wellbeing"), texts(a.shown<SubmitTagsFragment>()!!.requireView()))
        a.shown<SubmitTagsFragment>()!!.requireView().withText("Travel")!!.performClick()
        assertTrue(settle { a.actions() == listOf("Back") })
        a.tapAction(R.id.send_back)
        // settings is the view captured before the picker opened, so it must be shown again and
        // now carry the chosen tag.
        assertTrue(settle { settings.isShown && settings.withText("Travel") != null })

        settings.withText("No category selected")!!.performClick()
        assertTrue(settle { a.shown<SubmitCategoriesFragment>()?.view?.withText("Careers") != null })
        a.shown<SubmitCategoriesFragment>()!!.requireView().withText("Careers")!!.performClick()
        assertTrue(settle { a.actions() == listOf("Back") })
        a.tapAction(R.id.send_back)
        assertTrue(settle { settings.isShown && settings.withText("Careers") != null })
        // With a tag and a category now chosen, Post is on.
        assertEquals(listOf("Post"), a.actions())

        (settings.withText("Allow comments") as CheckBox).performClick()
        // The click is checked on the view model scoped to the activity, not on the checkbox
        // itself.
        assertTrue(ViewModelProvider(a)[PostDetailsViewModel::class.java].allowComments.get())
    }
}
