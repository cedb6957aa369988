/*
 * Follows survey 703 from the places a member reaches it to its questions screen, checking both
 * the screens and what the server has saved. fromItsBroadcast() signs Cai in and opens the
 * Notifications tab. It taps the one survey row, launches the broadcast detail that this starts
 * and taps Start survey, returning the detail together with the intent for
 * SurveyQuestionsActivity. mine() reads the survey and its answers back through SurveyApi, so
 * after each step the test can see whether answers were stored. all() flattens a view tree, and
 * tap() sends a raw touch, which the seek bar needs in place of a click.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.ApiRequestor
import api.requests.SurveyApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity
import com.garlevio.android.voicestorm.broadcast.homeOf
import com.garlevio.android.voicestorm.notification.NotificationFragment
import com.garlevio.android.voicestorm.sharepost.nextStarted
import com.garlevio.android.voicestorm.sharepost.visibleTexts
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A survey reaches Cai as a broadcast: from its notification's detail to its questions screen; and its welcome page; against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SurveyTest : StandIn() {
    /**
     * v first, then each child's subtree in layout order.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Carries only the SurveyId extra, 703.
     */
    private fun extras() = Bundle().apply { putLong("com.garlevio.android.voicestorm.SurveyId", 703L) }

    /** Cai starts the app, opens the survey broadcast (seed 9006) on the Notifications tab and taps its button: the detail and the intent it starts. */
    private fun fromItsBroadcast(): Pair<ViewBroadcastDetailActivity, Intent> {
        val home = homeOf("cai@crew.example.com", "cai-pass-3")
        // Tab index 1 is the Notifications tab.
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertTrue(settle { home.supportFragmentManager.fragments.any { it is NotificationFragment && it.view != null } })
        val list = home.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Cai is expected to have exactly one notification: the survey broadcast.
        assertTrue(settle { list.childCount == 1 })
        assertTrue(texts(list.getChildAt(0)).containsAll(listOf("Start survey", "Office survey", "A survey from Ben Ode")))
        list.getChildAt(0).findViewById<View>(R.id.item_container).performClick()

        var opened: Intent? = null
        // The intent is captured inside the wait, so the detail can be launched with it.
        assertTrue(settle { nextStarted(home) { it.component?.className == ViewBroadcastDetailActivity::class.java.name }?.also { opened = it } != null })
        val detail = launch(ViewBroadcastDetailActivity::class.java, opened)
        val root = detail.window.decorView
        assertTrue(settle { visibleTexts(root).contains("Start survey") })
        assertTrue(visibleTexts(root).containsAll(listOf("Ben Ode", "Office survey", "3 questions")))
        // The description, points and anonymity note come as one text, joined by blank lines.
        assertTrue(visibleTexts(root).contains("Three questions about the new office.\n\n20 points\n\nYour answers are anonymous."))
        detail.findViewById<View>(R.id.listitem_text_action).performClick()
        // The !! fails the test if tapping Start survey started no SurveyQuestionsActivity.
        return detail to nextStarted(detail) { it.component?.className == SurveyQuestionsActivity::class.java.name }!!
    }

    /**
     * Reads the saved state straight from the API, apart from anything the screen shows.
     */
    private fun mine(): DsApiSurveyWithAnswers = ApiRequestor.execute(SurveyApi.getSurvey(703, true, null)).result as DsApiSurveyWithAnswers

    private fun tap(v: View, x: Float) {
        val t = SystemClock.uptimeMillis()
        // A down event, then an up event 50 ms later at the same x and halfway down the view, so
        // the seek bar sees a tap at that position.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.height / 2f, 0))
    }

    @Test
    fun welcomePageStartsTheQuestions() {
        signIn("ana@crew.example.com", "ana-pass-1")
        // The welcome screen is launched directly with the survey id, not reached from a
        // broadcast.
        val welcome = launch(SurveyWelcomeActivity::class.java, Intent().putExtras(extras()))
        val root = welcome.window.decorView
        assertTrue(settle { texts(root).contains("Office survey") })
        // On this screen the count, points and note come as one text joined by single line breaks.
        assertTrue(texts(root).containsAll(listOf("Three questions about the new office.", "3 questions\n20 points\nYour answers are anonymous.", "Start survey")))

        welcome.findViewById<View>(R.id.survey_start).performClick()
        val started = shadowOf(welcome).nextStartedActivity
        assertEquals(SurveyQuestionsActivity::class.java.name, started.component!!.className)
        // The questions screen receives the same survey id the welcome screen was given.
        assertEquals(703L, started.getLongExtra("com.garlevio.android.voicestorm.SurveyId", 0))
    }

    @Test
    fun aSurveyBroadcastOpensItsQuestionsWhichAreAnsweredAndSubmitted() {
        val (detail, started) = fromItsBroadcast()
        assertEquals(703L, started.getLongExtra("com.garlevio.android.voicestorm.SurveyId", 0))
        val activity = launch(SurveyQuestionsActivity::class.java, started)
        val root = activity.window.decorView
        val pager = activity.findViewById<ViewPager>(R.id.question_pager)
        val next = activity.findViewById<TextView>(R.id.next_text)
        // The first question's text appearing is the sign that the survey has loaded.
        assertTrue(settle { texts(root).contains("How do you get to work?") })

        all(root).filterIsInstance<RadioButton>().first { it.text == "Train" }.performClick()
        // With an answer chosen, Next moves the pager to the second question.
        next.performClick()
        assertEquals(1, pager.currentItem)
        // Waits for the first answer to reach the server; the wait itself is not asserted, and the
        // final check on the saved answers covers it.
        settle { mine().answers.orEmpty().isNotEmpty() }

        val scale = all(pager.getChildAt(1)).filterIsInstance<NoInitialValueSeekBar>().single()
        // The scale starts with no value until it is touched.
        assertTrue(scale.getHasNoValue())
        // A tap one pixel inside the right edge sets progress 4, while the page shows 5 as the
        // chosen value.
        tap(scale, scale.width - 1f)
        assertEquals(4, scale.progress)
        assertTrue(texts(pager.getChildAt(1)).contains("5"))
        next.performClick()
        assertEquals(2, pager.currentItem)
        // On the last question, Next reads Finish.
        assertEquals("Finish", next.text.toString())

        // Finish is pressed with no answer given on the third page.
        next.performClick()
        assertTrue(settle { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = mine()
        assertNotNull(saved.userCompleteDate)
        // Two answers are stored, in question order, and a completion date is set.
        assertEquals(listOf(73012L, 73025L), saved.answers!!.map { it.optionId })

        // Back on the broadcast, the survey shows as completed.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        // The detail is handed the questions screen's result by hand; it then shows a "Completed
        // on" line and hides its Start survey button.
        assertTrue(settle { texts(detail.window.decorView).any { it.startsWith("Completed on ") } })
        assertEquals(View.GONE, detail.findViewById<View>(R.id.listitem_text_action).visibility)
    }

    @Test
    fun requiredQuestionLeftUnansweredHoldsTheMemberBack() {
        val activity = launch(SurveyQuestionsActivity::class.java, fromItsBroadcast().second)
        val root = activity.window.decorView
        val pager = activity.findViewById<ViewPager>(R.id.question_pager)
        assertTrue(settle { texts(root).contains("How do you get to work?") })
        // One indicator per question, three in all.
        assertTrue(settle { activity.findViewById<ViewGroup>(R.id.indicator_container).childCount == 3 })

        // Next is tapped while the required first question has no answer.
        activity.findViewById<View>(R.id.next_text).performClick()
        // Jumping ahead through the third indicator is refused as well.
        activity.findViewById<ViewGroup>(R.id.indicator_container).getChildAt(2).performClick()
        settle()
        // The pager stays on the first question.
        assertEquals(0, pager.currentItem)
        // Nothing has been saved, and the screen stays open.
        assertTrue(mine().answers.isNullOrEmpty())
        assertTrue(!activity.isFinishing)
    }
}
