package com.garlevio.android.voicestorm.accounts

import android.app.Activity
import android.content.Intent
import android.view.View
import com.garlevio.android.voicestorm.MUCActivity
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.settings.home
import com.garlevio.android.voicestorm.settings.started
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The usage-terms gate (MUCActivity): a member who has not agreed yet meets it on home, agrees, and the feed follows. */
@RunWith(RobolectricTestRunner::class)
class UsageTermsTest : StandIn() {
    private fun Intent.hasRetry() = extras?.get("com.garlevio.android.voicestorm.Callback") != null

    /** Home's first display meets the gate with several calls (posts, categories, notification summary); the posts call's gate carries its retry. */
    private fun gates(home: Activity): List<Intent> {
        val gates = mutableListOf<Intent>()
        assertTrue(settle { generateSequence { started(home) }.forEach { gates += it }; gates.any { it.hasRetry() } && gates.any { !it.hasRetry() } })
        assertTrue(gates.all { it.component!!.className == MUCActivity::class.java.name })
        return gates
    }

    @Test
    fun memberAgreesAndHomeLoads() {
        val home = home("cal@crew.example.com", "cal-pass-3")
        val gates = gates(home)
        val gate = gates.first { it.hasRetry() }

        val terms = launch(MUCActivity::class.java, gate)
        val root = terms.window.decorView
        assertTrue(texts(root).containsAll(listOf("Usage terms", "I decline", "I agree")))
        val agree = terms.view<View>(R.id.agree_button)
        assertTrue(settle { agree.hasOnClickListeners() })
        agree.performClick()
        assertTrue(settle { terms.isFinishing })

        // A gate met by a call without a retry is agreed to as well (it once crashed home).
        gates.filter { !it.hasRetry() }.forEach { shadowOf(home).receiveResult(it, shadowOf(terms).resultCode, it) }
        shadowOf(home).receiveResult(gate, shadowOf(terms).resultCode, shadowOf(terms).resultIntent)
        // the feed's call that met the gate is made again (which category shows is the feed's own choice)
        assertTrue(settle { texts(home.window.decorView).any { it.startsWith("By ") } })
    }

    @Test
    fun aDeclineAnsweredAfterTheTermsTurnedLeavesTheTurnedTermsToDeclineAgain() {
        val terms = Robolectric.buildActivity(MUCActivity::class.java, gates(home("cal@crew.example.com", "cal-pass-3")).first()).setup()
        val decline = terms.get().view<View>(R.id.decline_button)
        assertTrue(settle { decline.hasOnClickListeners() })
        decline.performClick()
        val turned = terms.recreate().get()
        val again = turned.view<View>(R.id.decline_button)
        assertTrue(settle { again.hasOnClickListeners() })
        again.performClick()
        assertTrue(settle { turned.supportFragmentManager.findFragmentByTag(MUCActivity.MUCDeclineFragment.DECLINE_TAG) != null })
        terms.pause().stop().destroy()
    }
}
