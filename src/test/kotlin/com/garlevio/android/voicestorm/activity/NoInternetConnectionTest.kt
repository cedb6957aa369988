package com.garlevio.android.voicestorm.activity

import android.app.Activity
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoInternetConnectionTest : StandIn() {
    /**
     * Opened as MainActivity opens it (request 108) when a custom-community build starts without a
     * connection; this build names no custom community, so the screen is started here directly.
     */
    @Test
    fun continueReturnsToTheStartScreen() {
        val screen = launch(NoInternetConnectionActivity::class.java)
        assertTrue(texts(screen.window.decorView).containsAll(listOf("No internet connection.", "Continue")))
        screen.findViewById<android.view.View>(R.id.continue_button).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
