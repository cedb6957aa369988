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
import androidx.viewpager.widget.ViewPager
import api.ApiRequestor
import api.requests.SurveyApi
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A survey from its welcome page and its questions screen, opened as a survey broadcast opens it, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SurveyTest : StandIn() {
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun extras() = Bundle().apply { putLong("com.garlevio.android.voicestorm.SurveyId", 703L) }

    /** The questions screen, started as a survey broadcast starts it. */
    private fun questions(): SurveyQuestionsActivity {
        signIn("ana@crew.example.com", "ana-pass-1")
        val intent = ActivityNavigator.createIntent(VoiceStormApp.instance, ActivityNavigator.Destination.SurveyQuestion, extras(), Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return launch(SurveyQuestionsActivity::class.java, intent)
    }

    private fun mine(): DsApiSurveyWithAnswers = ApiRequestor.execute(SurveyApi.getSurvey(703, true, null)).result as DsApiSurveyWithAnswers

    private fun tap(v: View, x: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.height / 2f, 0))
    }

    @Test
    fun welcomePageStartsTheQuestions() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val welcome = launch(SurveyWelcomeActivity::class.java, Intent().putExtras(extras()))
        val root = welcome.window.decorView
        assertTrue(settle { texts(root).contains("Office survey") })
        assertTrue(texts(root).containsAll(listOf("Three questions about the new office.", "3 questions\n20 points\nYour answers are anonymous.", "Start survey")))

        welcome.findViewById<View>(R.id.survey_start).performClick()
        val started = shadowOf(welcome).nextStartedActivity
        assertEquals(SurveyQuestionsActivity::class.java.name, started.component!!.className)
        assertEquals(703L, started.getLongExtra("com.garlevio.android.voicestorm.SurveyId", 0))
    }

    @Test
    fun eachQuestionIsAnsweredAndTheSurveySubmitted() {
        val activity = questions()
        val root = activity.window.decorView
        val pager = activity.findViewById<ViewPager>(R.id.question_pager)
        val next = activity.findViewById<TextView>(R.id.next_text)
        assertTrue(settle { texts(root).contains("How do you get to work?") })

        all(root).filterIsInstance<RadioButton>().first { it.text == "Train" }.performClick()
        next.performClick()
        assertEquals(1, pager.currentItem)
        settle { mine().answers.orEmpty().isNotEmpty() }

        val scale = all(pager.getChildAt(1)).filterIsInstance<NoInitialValueSeekBar>().single()
        assertTrue(scale.getHasNoValue())
        tap(scale, scale.width - 1f)
        assertEquals(4, scale.progress)
        assertTrue(texts(pager.getChildAt(1)).contains("5"))
        next.performClick()
        assertEquals(2, pager.currentItem)
        assertEquals("Finish", next.text.toString())

        next.performClick()
        assertTrue(settle { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = mine()
        assertNotNull(saved.userCompleteDate)
        assertEquals(listOf(73012L, 73025L), saved.answers!!.map { it.optionId })
    }

    @Test
    fun requiredQuestionLeftUnansweredHoldsTheMemberBack() {
        val activity = questions()
        val root = activity.window.decorView
        val pager = activity.findViewById<ViewPager>(R.id.question_pager)
        assertTrue(settle { texts(root).contains("How do you get to work?") })
        assertTrue(settle { activity.findViewById<ViewGroup>(R.id.indicator_container).childCount == 3 })

        activity.findViewById<View>(R.id.next_text).performClick()
        activity.findViewById<ViewGroup>(R.id.indicator_container).getChildAt(2).performClick()
        settle()
        assertEquals(0, pager.currentItem)
        assertTrue(mine().answers.isNullOrEmpty())
        assertTrue(!activity.isFinishing)
    }
}
