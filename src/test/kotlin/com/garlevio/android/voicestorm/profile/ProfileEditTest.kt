/*
 * Drives the profile editor end to end: each test signs Ana in, reaches her profile from home's
 * drawer, opens the editor from the profile's menu and changes text fields, choice fields,
 * divisions or the photo. A choice field opens its own editor fragment over the field list, and
 * done closes only that editor until the text fields are saved. A save is checked in up to three
 * places: the editor finishing with RESULT_OK, the member as CategoryApi returns it, and the
 * profile's shown texts once the editor's result is handed back to it. editor() sets profile and
 * request, which later steps need for that hand-back.
 */
package com.garlevio.android.voicestorm.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.widget.Button
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import api.CategoryApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiUser
import crop.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Editing one's profile from its menu: text fields, the choice fields' own editors, saving and the profile showing it. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest : StandIn() {
    private lateinit var profile: ProfileActivity
    /**
     * The intent the profile used to start the editor for a result; receiveResult must get this
     * same request to route the result back to the profile.
     */
    private lateinit var request: Intent

    /**
     * Depth-first list of a view and all its descendants, the view itself first; a view that is
     * not a group gives a list of just itself.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** Ana's profile (from the drawer's header row), then its editor from the menu, with its fields loaded. */
    private fun editor(settings: DsApiCommunitySettings.() -> Unit = {}): ProfileEditActivity {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = startFromMain()
        // The settings lambda is applied before the profile and editor are opened, so a test that
        // turns on divisions has them on when the editor loads.
        communitySettings(home, settings)
        tapDrawer(home, null)
        profile = next(home) as ProfileActivity
        assertTrue(settle { texts(profile.window.decorView).contains("Ana Lima") })
        shadowOf(profile).clickMenuItem(R.id.action_edit_profile)
        // Robolectric does not start the activity by itself; its intent is taken from the
        // profile's started-for-result queue and launched by hand.
        request = startedForResult(profile) { it.component?.className == ProfileEditActivity::class.java.name }
        val edit = launch(ProfileEditActivity::class.java, request)
        // A field title is used as the sign that the fields have loaded; on failure the message
        // lists the texts that were on screen.
        settle { texts(edit.window.decorView).contains("Favourite lunch") }.let { assertTrue(texts(edit.window.decorView).toString(), it) }
        return edit
    }

    /** The request of the activity started for a result that matches, skipping earlier starts. */
    private fun startedForResult(from: Activity, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        settle {
            // nextStartedActivityForResult removes one entry per call, so generateSequence drains
            // the queue until null and non-matching starts are dropped; found keeps the match
            // outside the lambda, and found!! throws if nothing matched.
            generateSequence { shadowOf(from).nextStartedActivityForResult }.map { it.intent }.firstOrNull(match)?.also { found = it } != null
        }
        return found!!
    }

    private fun fields(edit: Activity) = edit.findViewById<RecyclerView>(R.id.recycler_view)

    /** The texts of the editor's fields (none while a field's own editor covers them). */
    private fun shown(edit: Activity): List<String> = edit.findViewById<RecyclerView?>(R.id.recycler_view)?.let { texts(it) }.orEmpty()

    /** Taps the done button of the screen on top, once a field editor's slide and the menu's rebuild are over. */
    private fun done(edit: Activity) {
        // Advances the main looper by 400 ms; the done item carries an action view, so that view
        // is clicked rather than the menu item being selected.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        (edit as ProfileEditActivity).toolbar.menu.findItem(R.id.done).actionView!!.performClick()
    }

    /** Taps the choice field titled name, opening its editor over the fields. */
    private fun openField(edit: ProfileEditActivity, name: String) {
        val list = fields(edit)
        // Rows are matched on their first text, the field title; first throws unless a laid-out
        // child of the list has that title.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).firstOrNull() == name }
        row.findViewById<View>(R.id.values).performClick()
        // The field's editor is a fragment placed in main_fragment; this waits for its view but
        // asserts nothing.
        settle { edit.supportFragmentManager.findFragmentById(R.id.main_fragment)?.view != null }
    }

    /** Ticks the row of the editor's list that shows text. */
    private fun tick(edit: Activity, text: String) {
        val root = edit.findViewById<View>(R.id.main_fragment)
        settle { texts(root).contains(text) }.let { assertTrue(texts(root).toString(), it) }
        // The group whose only text is the wanted one and that holds a checkbox is the row itself
        // rather than its label; its single checkbox is clicked.
        all(root).filterIsInstance<ViewGroup>().first { texts(it) == listOf(text) && all(it).any { c -> c is CheckBox } }
            .let { all(it).filterIsInstance<CheckBox>().single().performClick() }
    }

    /**
     * Reads member 501 straight from the API, so the checks see what was saved rather than what is
     * shown.
     */
    private fun ana(): DsApiUser = CategoryApi.getUser(501, 0).result

    @Test
    fun savedNameShowsOnTheProfile() {
        val edit = editor()
        // The last-name field is found by its loaded value.
        all(fields(edit)).filterIsInstance<EditText>().first { it.text.toString() == "Lima" }.setText("Lima-Silva")
        done(edit)
        assertTrue(settle { edit.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("Lima-Silva", ana().lastName)

        // The profile gets the editor's result by hand, through the same request, before it is
        // expected to show the new name.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, null)
        assertTrue(settle { texts(profile.window.decorView).contains("Ana Lima-Silva") })
    }

    @Test
    fun emptyRequiredNameIsRefused() {
        val edit = editor()
        // Emptying the first name must keep the editor open and leave the member's first name
        // unchanged on the API.
        all(fields(edit)).filterIsInstance<EditText>().first { it.text.toString() == "Ana" }.setText("")
        done(edit)
        assertFalse(settle { edit.isFinishing })
        assertEquals("Ana", ana().firstName)
    }

    @Test
    fun fieldEditorsAndPhoneSaveAndTheProfileShowsThem() {
        val edit = editor()
        // After each choice field's done, the field list comes back showing the new value while
        // the editor activity itself stays open.
        openField(edit, "Favourite lunch")
        tick(edit, "Soup")
        done(edit)
        assertTrue(settle { shown(edit).containsAll(listOf("Favourite lunch", "Soup")) })
        assertFalse(edit.isFinishing)

        openField(edit, "Office")
        tick(edit, "Berlin")
        done(edit)
        assertTrue(settle { shown(edit).containsAll(listOf("Office", "Berlin")) })

        openField(edit, "Time zone")
        tick(edit, "(UTC-05:00) New York")
        done(edit)
        assertTrue(settle { shown(edit).contains("New York") })
        // The row shows a label, but the API holds the zone id, so the stored value is checked as
        // America/New_York.
        assertEquals("America/New_York", ana().timeZone)

        // With field editors' changes pending, saving a text field refreshes the member before closing.
        all(fields(edit)).filterIsInstance<EditText>().first { it.text.toString() == "+351 210 000 501" }.setText("+351 210 000 999")
        // Unlike the done taps after the field editors, this one saves the text fields and
        // finishes the editor.
        done(edit)
        assertTrue(settle { edit.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, null)
        val shown = profile.findViewById<View>(R.id.profile_fields)
        settle { texts(shown).containsAll(listOf("Soup", "New York", "+351 210 000 999")) }.let { assertTrue(texts(shown).toString(), it) }
        assertTrue(texts(shown).containsAll(listOf("Office", "Berlin")))
        // Pizza was the lunch answer before the edit; its absence shows the choice was replaced,
        // not added to.
        assertFalse(texts(shown).contains("Pizza"))
    }

    @Test
    fun freeTextAnswerAndDivisionAreSaved() {
        // Divisions are turned on in the community settings for this test only, before the editor
        // opens.
        val edit = editor { enableDivisions = true }
        openField(edit, "About me")
        // single() requires the About me editor to hold exactly one text input.
        val answer = all(edit.findViewById(R.id.main_fragment)).filterIsInstance<EditText>().single()
        assertTrue(settle { answer.text.toString() == "I edit the crew newsletter." })
        answer.setText("I run the chess club.")
        done(edit)
        assertTrue(settle { shown(edit).contains("I run the chess club.") })

        openField(edit, "Divisions")
        val root = edit.findViewById<View>(R.id.main_fragment)
        settle { texts(root).contains("Field crew") }.let { assertTrue(texts(root).toString(), it) }
        // The match is the list row itself, its parent being the RecyclerView, so the click lands
        // on the row and not on an inner label; this editor saves through action_edit, not done.
        all(root).first { texts(it) == listOf("Field crew") && it.parent is RecyclerView }.performClick()
        edit.toolbar.menu.findItem(R.id.action_edit).actionView!!.performClick()
        assertTrue(settle { shown(edit).contains("Field crew") })
        // One id in the member's divisions shows the picked division replaced the earlier one.
        assertEquals(listOf(32L), ana().divisions!!.map { it.divisionId })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedPhotoIsCroppedAndUploaded() {
        val edit = editor()
        edit.findViewById<View>(R.id.profile_image_button).performClick()
        // A lambda, so each call looks the dialog up again.
        val branches = { edit.supportFragmentManager.fragments.filterIsInstance<BranchDialog>().firstOrNull()?.view }
        assertTrue(settle { branches() != null })
        all(branches()!!).filterIsInstance<Button>().first { it.text == "Choose a photo" }.performClick()
        // The pick is a GET_CONTENT request; its result is answered below with a file written to
        // the cache.
        val pick = startedForResult(edit) { it.action == Intent.ACTION_GET_CONTENT }

        val photo = java.io.File(edit.cacheDir, "photo.jpg")
        // A 400 by 300 solid-colour bitmap written as JPEG at quality 90 gives the crop screen a
        // real image file to load.
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 120, 200)) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = startedForResult(edit) { it.component?.className == ImageCropActivity::class.java.name }

        val cropper = launch(ImageCropActivity::class.java, crop)
        // A width above zero means the crop view has been laid out before it is touched.
        assertTrue(settle { cropper.findViewById<View>(R.id.crop_image_view).width > 0 })

        // Zoomed in, a drag goes on from the finger that stays down when the other one lifts.
        val image = cropper.findViewById<CropImageView>(R.id.crop_image_view).apply { scale = mediumScale }
        // Builds a MotionEvent with one pointer per given value, pointer ids 0, 1 and so on, each
        // pointer's x and y both set to that value.
        fun touch(action: Int, vararg at: Float) = image.onTouchEvent(MotionEvent.obtain(0, 0, action, at.size,
            Array(at.size) { MotionEvent.PointerProperties().apply { id = it } }, Array(at.size) { MotionEvent.PointerCoords().apply { x = at[it]; y = at[it] } },
            0, 0, 1f, 1f, 0, 0, 0, 0))
        // The image's horizontal translation, read from its image matrix.
        fun left() = FloatArray(9).also { image.imageMatrix.getValues(it) }[Matrix.MTRANS_X]
        touch(MotionEvent.ACTION_DOWN, 100f)
        // The second finger goes down at 200; its pointer index 1 is shifted into the action's
        // pointer-index bits.
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 200f)
        // With no index bits, this lifts pointer index 0, the finger at 100, leaving the finger at
        // 200 down.
        touch(MotionEvent.ACTION_POINTER_UP, 100f, 200f)
        val before = left()
        // The one remaining pointer is now at 195; counted from the staying finger's 200 the drag
        // is -5, so the translation drops by 5, whereas counting from the lifted finger's 100
        // would give +95.
        touch(MotionEvent.ACTION_MOVE, 195f)
        assertEquals(before - 5, left(), 0.01f)
        shadowOf(cropper).clickMenuItem(R.id.menu_item_done)
        assertTrue(cropper.isFinishing)
        val cropped = shadowOf(cropper).resultIntent
        // The cropped image comes back as a content URI under the app's file provider, and that
        // result intent is passed on to the editor.
        assertTrue(cropped.getParcelableExtra<Uri>("com.garlevio.android.voicestorm.ImageUri").toString().startsWith("content://com.garlevio.android.voicestorm.fileprovider/"))
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, cropped)

        done(edit)
        assertTrue(settle { edit.isFinishing })
        // The member must have exactly one picture entry, whose value holds the uploaded image
        // path for member 501; the message prints the map when it does not.
        assertTrue(ana().profilePictureImages.toString(), ana().profilePictureImages!!.values.single().contains("/images/users/501-"))
    }
}
