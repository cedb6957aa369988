/*
 * Follows one manager's post through each picker on the manager form: a category through the
 * searchable full list, a tag, and a target chosen inside a group. After each picker returns, the
 * form's texts are checked for the pick, with tags and targets shown in parentheses. The preview
 * must show all three picks. LargeCategoryWarning's shared instance must have showLargeWarning set
 * before the post is sent and found in its category feed.
 */
package com.garlevio.android.voicestorm.submit

import android.view.View
import android.widget.EditText
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.submit.cache.LargeCategoryWarning
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A manager picks the post's category (from the whole list), tags and targets; the preview weighs the category's audience. */
@RunWith(RobolectricTestRunner::class)
class SubmitPickersTest : StandIn() {
    @Test
    fun aManagerPicksCategoryTagsAndTargetsAndIsWarnedOfALargeCategory() {
        val a = composeFromHome("ana@crew.example.com", "ana-pass-1")
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null })
        val form = a.shown<ManagerSubmitPostFragment>()!!.requireView()
        form.findViewById<EditText>(R.id.input_title).setText("Open roles")
        form.findViewById<EditText>(R.id.input_content).setText("Two roles in ops")

        // The sheet shows a few of each kind; "View all" under Categories opens the searchable list.
        form.findViewById<View>(R.id.categories_text).performClick()
        // sheet(a) can be null while the sheet opens. The let then yields null, and the comparison
        // with true keeps settle waiting.
        assertTrue(settle { sheet(a)?.let { texts(it).containsAll(listOf("Audience", "News", "View all", "Categories", "Events", "Careers")) } == true })
        sheet(a)!!.withText("View all")!!.performClick()
        assertTrue(settle { a.shown<SubmitManagerCategoriesFragment>()?.view?.withText("Careers") != null })
        val categories = a.shown<SubmitManagerCategoriesFragment>()!!.requireView()
        categories.findViewById<EditText>(R.id.search_input).setText("car")
        // Typing "car" drops Events from the list while Careers stays, so the list filters on the
        // typed text.
        assertTrue(settle { categories.withText("Events") == null })
        categories.withText("Careers")!!.performClick()
        a.tapAction(R.id.send_back)
        // send_back returns to the form, which must then show the picked category before the tags
        // picker is opened.
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null && texts(form).contains("Careers") })

        form.findViewById<View>(R.id.tags_text).performClick()
        assertTrue(settle { a.shown<SubmitManagerTagFragment>()?.view?.withText("Safety") != null })
        a.shown<SubmitManagerTagFragment>()!!.requireView().withText("Safety")!!.performClick()
        a.tapAction(R.id.send_back)
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null && texts(form).contains("(Safety)") })

        // Targets: a group opens its members; checking one selects it.
        form.findViewById<View>(R.id.targets_text).performClick()
        assertTrue(settle { a.shown<SubmitTargetsFragment>()?.view?.withText("Offices \u203A") != null })
        a.shown<SubmitTargetsFragment>()!!.requireView().withText("Offices \u203A")!!.performClick()
        assertTrue(settle { a.shown<SubmitSubTargetFragment>()?.view?.withText("Lisbon") != null })
        a.shown<SubmitSubTargetFragment>()!!.requireView().withText("Lisbon")!!.performClick()
        // The home menu item leaves the group's members for the targets list. menu_person_detail
        // then takes the targets back to the form.
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(settle { a.shown<SubmitTargetsFragment>() != null })
        a.tapAction(R.id.menu_person_detail)
        assertTrue(settle { a.shown<ManagerSubmitPostFragment>() != null && texts(form).contains("(Lisbon)") })

        a.tapAction(R.id.menu_preview)
        // The flag is read from the shared LargeCategoryWarning instance, so it is checked only
        // once the preview fragment is shown.
        assertTrue(settle { a.shown<SubmitPreviewFragment>() != null && LargeCategoryWarning.getInstance().showLargeWarning })
        assertTrue(texts(a.shown<SubmitPreviewFragment>()!!.requireView()).containsAll(listOf("Careers", "(Safety)", "(Lisbon)")))
        a.tapAction(R.id.schedule)
        assertTrue(settle { dialogTexts(a).contains("Your post was submitted.") })
        // categoryFeed is given the title, and the post must be found in that category's feed.
        categoryFeed(13, "Open roles")
    }
}
