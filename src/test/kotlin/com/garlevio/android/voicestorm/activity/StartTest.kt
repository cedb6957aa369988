/*
 * Checks how the launch screen routes: to login without a session and to home after sign-in. It
 * also checks that work queued on the application runs once an activity is launched.
 */
package com.garlevio.android.voicestorm.activity

import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : StandIn() {
    private fun startsFromMain(): String? {
        val main = launch(MainActivity::class.java)
        var next: String? = null
        // The class name is captured inside the condition; if nothing starts, next stays null and
        // the route assertion fails.
        settle { shadowOf(main).nextStartedActivity?.component?.className?.also { next = it } != null }
        return next
    }

    @Test
    fun routesBySession() {
        assertEquals(VoiceStormApp::class.java, VoiceStormApp.instance.javaClass)
        assertEquals(LoginActivity::class.java.name, startsFromMain())

        signIn("ana@crew.example.com", "ana-pass-1")
        assertEquals("com.garlevio.android.voicestorm.feed.HomeActivity", startsFromMain())
    }

    @Test
    fun aTaskQueuedInTheBackgroundRunsWhenTheAppComesToTheFront() {
        var ran = false
        VoiceStormApp.instance.runWhenActive { ran = true }
        // The task is queued before any activity is launched, so it must not have run yet.
        assertFalse(ran)
        launch(MainActivity::class.java)
        assertTrue(ran)
    }
}
