/*
 * Robolectric tests that drive a PrimaryButton through touch, enable and loading changes and check
 * the text and state it shows, then check a ProgressBar's colour and percent label as its
 * selection changes. The button lives in a real activity, and each change is followed by idle(),
 * which flushes the paused main looper so posted state updates land before the asserts. Touches
 * are fed straight into onTouchEvent, skipping the view dispatch chain.
 */
package com.garlevio.dscore.ui.components

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.state.StateSet
import com.garlevio.android.voicestorm.R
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
class ButtonAndProgressTest {
    /**
     * The ProgressBar is built from the application wrapped in DsTheme; unlike the button, it
     * needs no window.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DsTheme)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a one-off event at x = 10, with down and event times both set to now; only y varies
     * between calls.
     */
    private fun touch(view: View, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
    }

    @Test
    fun buttonShowsTheTextOfTheStrongestState() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // state changes are applied on a later main-loop pass, which needs an attached view
        val button = PrimaryButton(activity).also { activity.setContentView(it) }
        button.text = "Send"
        button.textForDisabledState = "Unavailable"
        button.textForLoadingState = "Sending"
        button.textForPressedState = "Release to send"
        idle()
        assertEquals("Send", button.currentText.toString())

        // The down at y = 5 makes the button pressed; the later move to y = 200 is what ends the
        // press.
        touch(button, MotionEvent.ACTION_DOWN, 5f)
        idle()
        assertEquals(StateSet.pressed(), button.currentButtonState)
        assertEquals("Release to send", button.currentText.toString())
        // a vertical drag beyond the slop is a scroll, not a press
        touch(button, MotionEvent.ACTION_MOVE, 200f)
        idle()
        assertEquals("Send", button.currentText.toString())

        button.isEnabled = false
        idle()
        assertEquals("Unavailable", button.currentText.toString())

        button.isEnabled = true
        // Loading is set right after re-enabling, and the next assert shows that loading turns
        // isEnabled off by itself.
        button.loading = true
        idle()
        assertFalse(button.isEnabled)
        assertEquals(StateSet.loading(), button.currentButtonState)
        // clearing loading leaves the button disabled
        button.loading = false
        idle()
        assertFalse(button.isEnabled)
        assertEquals("Unavailable", button.currentText.toString())
    }

    @Test
    fun progressBarLabelsPercentAndColoursBySelection() {
        val bar = ProgressBar(context)
        // Before any progress is set, the bar uses gray62.
        assertEquals(context.getColor(R.color.gray62), bar.color)
        bar.setProgress(42, selected = true)
        assertEquals(42, bar.progress)
        assertEquals(context.getColor(R.color.green_primary), bar.color)
        // single() fails the test unless exactly one TextView child exists, so the label is the
        // bar's only text child.
        val label = (0 until bar.childCount).map { bar.getChildAt(it) }
            .filterIsInstance<android.widget.TextView>().single()
        assertEquals("42%", label.text.toString())
        // While selected, the label is opaque white; after deselecting, the test checks only that
        // it has changed away from white, not the new colour.
        assertEquals(0xFFFFFFFF.toInt(), label.currentTextColor)
        bar.isSelected = false
        assertEquals(context.getColor(R.color.gray62), bar.color)
        assertTrue(label.currentTextColor != 0xFFFFFFFF.toInt())
    }
}
