package com.garlevio.android.voicestorm.accounts

import android.content.Intent
import android.view.View
import com.garlevio.android.voicestorm.MUCActivity
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.settings.home
import com.garlevio.android.voicestorm.settings.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The usage-terms gate (MUCActivity): a member who has not agreed yet meets it on home, agrees, and the feed follows. */
@RunWith(RobolectricTestRunner::class)
class UsageTermsTest : StandIn() {
    @Test
    fun memberAgreesAndHomeLoads() {
        val home = home("cal@crew.example.com", "cal-pass-3")
        var gate: Intent? = null
        assertTrue(settle { started(home)?.also { gate = it } != null })
        assertEquals(MUCActivity::class.java.name, gate!!.component!!.className)

        val terms = launch(MUCActivity::class.java, gate)
        val root = terms.window.decorView
        assertTrue(texts(root).containsAll(listOf("Usage terms", "I decline", "I agree")))
        val agree = terms.view<View>(R.id.agree_button)
        assertTrue(settle { agree.hasOnClickListeners() })
        agree.performClick()
        assertTrue(settle { terms.isFinishing })

        shadowOf(home).receiveResult(gate, shadowOf(terms).resultCode, shadowOf(terms).resultIntent)
        // the feed's call that met the gate is made again (which category shows is the feed's own choice)
        assertTrue(settle { texts(home.window.decorView).any { it.startsWith("By ") } })
    }
}
