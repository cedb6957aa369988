/*
 * Switches the app's environment through the hidden debug screen, starting from the login screen
 * while the environment is Prod. Three taps on the debug label start DebugActivity. Picking the
 * Local row and tapping the toolbar's clickable image finishes that screen with RESULT_OK and
 * changes AppConfig's environment. The result has to be delivered back to the login screen by
 * hand, after which login shows CREW and the current sphere is 1001.
 */
package com.garlevio.android.voicestorm.debug

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.find
import com.garlevio.android.voicestorm.login.find
import com.garlevio.android.voicestorm.login.findScreen
import com.garlevio.android.voicestorm.started
import core.AppConfig
import environment.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugEnvironmentTest : StandIn() {
    @Test
    fun pickingLocalPointsTheAppAtTheStandIn() {
        AppConfig.getInstance().environment = Environment.Prod()
        val login = findScreen()
        // The debug screen opens only after three taps on the label.
        repeat(3) { login.view<View>(R.id.debug_label).performClick() }
        val intent = started(login, DebugActivity::class.java)
        val debug = launch(DebugActivity::class.java, intent)
        val root = debug.window.decorView
        assertTrue(texts(root).containsAll(listOf("Prod", "Stable", "Beta", "Dev", "Local")))

        // Each environment row carries its Environment as the tag, so the row is matched by the
        // tag's name, not by its text.
        find(root) { it.tag is Environment && (it.tag as Environment).name == "Local" }.single().performClick()
        // single() requires exactly one clickable ImageView in the toolbar.
        find(debug.findViewById(R.id.toolbar)) { it is ImageView && it.hasOnClickListeners() }.single().performClick()
        assertTrue(debug.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(debug).resultCode)
        assertEquals("Local", AppConfig.getInstance().environment.name)

        // Robolectric does not pass the result back by itself, so receiveResult hands RESULT_OK to
        // the login screen for the intent that started DebugActivity.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null)
        find(login, "CREW")
        assertEquals(1001L, AppConfig.getInstance().currentSphereId)
    }
}
