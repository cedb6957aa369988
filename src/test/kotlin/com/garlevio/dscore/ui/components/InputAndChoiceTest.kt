/*
 * Robolectric tests for the text and choice components: when a TextChangeEvent asks for an update,
 * how TextInput's watchers handle the error, the clear button and the listener, how Checkbox and
 * RadioButton pick a StateSet, how IconButton and Tab reflect their settings, and how
 * PollOptionView stops toggling once submitted. All views are built from one themed activity.
 * Views whose asserts follow idle() are first set as the activity's content, while the others are
 * checked straight after each setter.
 */
package com.garlevio.dscore.ui.components

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.state.StateSet
import com.garlevio.android.voicestorm.R
import extensions.TextChangeEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InputAndChoiceTest {
    /**
     * DsTheme is set on the activity after setup(), before any test builds a view from it.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .also { it.setTheme(R.style.DsTheme) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun textChangeUpdatesOnlyWhenEmptinessFlips() {
        val view = android.widget.TextView(activity)
        // "" -> "a": one character inserted into an empty text
        assertTrue(TextChangeEvent(view, "a", 0, 0, 1).shouldUpdate())
        // "ab" -> "": both characters removed
        assertTrue(TextChangeEvent(view, "", 0, 2, 0).shouldUpdate())
        // "a" -> "ab" and "ab" -> "a" keep the text non-empty
        assertFalse(TextChangeEvent(view, "ab", 1, 0, 1).shouldUpdate())
        // The old length 1 - 0 + 1 = 2 and the new length 1 are again both non-zero.
        assertFalse(TextChangeEvent(view, "a", 1, 1, 0).shouldUpdate())
    }

    @Test
    fun textInputWatchersClearErrorTrackTheClearButtonAndReportWholeText() {
        val input = TextInput(activity).also { activity.setContentView(it) }
        val seen = mutableListOf<String>()
        // The listener records each text it is handed, so seen holds every reported text in order.
        input.addOnTextChangedListener { seen += it.toString() }
        input.textEdit.requestFocus()

        // The error is set before any text, so the next change is what must hide it.
        input.error = "Required"
        assertEquals(View.VISIBLE, input.errorView.visibility)
        input.text = "ab"
        // any change drops the error; text appearing shows the clear button
        assertEquals(View.GONE, input.errorView.visibility)
        // Reading the error back after it is dropped gives empty text rather than null.
        assertEquals("", input.error.toString())
        assertEquals(View.VISIBLE, input.clearBtn.visibility)
        // Appending through the inner EditText still reaches the listener, which gets the whole
        // text "abc", not just the added "c".
        input.textEdit.append("c")
        assertEquals(listOf("ab", "abc"), seen)

        input.clearBtn.performClick()
        assertTrue(input.isTextEmpty)
        assertEquals(View.GONE, input.clearBtn.visibility)
        assertEquals("", seen.last())

        // Disabling the wrapper passes down to the inner EditText.
        input.isEnabled = false
        assertFalse(input.textEdit.isEnabled)
    }

    @Test
    fun checkboxAndRadioButtonPickStatesByCheckedFirst() {
        // The checkbox is attached as content so that its posted text update runs when the looper
        // is idled.
        val box = Checkbox(activity).also { activity.setContentView(it) }
        box.text = "Remember me"
        box.textForCheckedState = "Remembered"
        // A click toggles checked; once the press is over, the state is plain checked, not
        // checkedPressed.
        box.performClick()
        idle()
        assertTrue(box.isChecked)
        assertEquals(StateSet.checked(), box.currentButtonState)
        assertEquals("Remembered", box.currentText.toString())
        box.performClick()
        idle()
        assertFalse(box.isChecked)
        assertEquals("Remember me", box.currentText.toString())

        // The radio is never attached, and its state is asserted with no idle() between steps, so
        // currentButtonState follows each setter at once.
        val radio = RadioButton(activity)
        radio.isChecked = true
        radio.pressing = true
        assertEquals(StateSet.checkedPressed(), radio.currentButtonState)
        radio.isEnabled = false
        // While checked, disabled outranks the pressing flag, which is still true here.
        assertEquals(StateSet.checkedDisabled(), radio.currentButtonState)
        // unchecked, the plain button order applies: pressed wins over disabled
        radio.isChecked = false
        assertEquals(StateSet.pressed(), radio.currentButtonState)
        radio.pressing = false
        assertEquals(StateSet.disabled(), radio.currentButtonState)
        idle()
    }

    @Test
    fun iconButtonTintsItsIconPerStateAndTabFollowsItsModel() {
        val button = IconButton(activity).also { activity.setContentView(it) }
        button.setIcon(R.drawable.ic_close)
        button.tint = 0xFF00FF00.toInt()
        idle()
        // Drawables compare by identity, so the shown left icon must be the button's own icon
        // object, not a per-state copy.
        assertEquals(button.icon, button.currentLeftIconDrawable)

        val tab = Tab(activity)
        // One bind sets the title, the badge and the selection together.
        tab.bind(TabModel("News", showBadge = true, isSelected = true))
        assertEquals("News", tab.title.toString())
        assertEquals(View.VISIBLE, tab.badgeView.visibility)
        assertEquals(StateSet.selected(), tab.currentState)
        // a click that no listener handles toggles the selection
        tab.performClick()
        assertEquals(StateSet.defaultState(), tab.currentState)
        // The showBadge setter alone hides the badge, with no rebind needed.
        tab.showBadge = false
        assertEquals(View.GONE, tab.badgeView.visibility)
    }

    @Test
    fun pollOptionTogglesUntilSubmitted() {
        val option = PollOptionView(activity)
        var changes = 0
        // Counts every selection change the option reports.
        option.onSelectionChangedListener = object : PollOptionView.OnSelectionChangedListener {
            override fun onSelectionChanged(pollOptionView: PollOptionView) {
                changes++
            }
        }
        option.performClick()
        assertTrue(option.isSelected)
        assertEquals(StateSet.selected(), option.currentState)
        // Submitting keeps the selection and moves the state to selectedSubmitted.
        option.submitted = true
        assertEquals(StateSet.selectedSubmitted(), option.currentState)
        // This second click is ignored: the option stays selected and the count stays at 1.
        option.performClick()
        assertTrue(option.isSelected)
        assertEquals(1, changes)
    }
}
