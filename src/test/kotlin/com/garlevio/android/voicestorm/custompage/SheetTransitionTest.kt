package com.garlevio.android.voicestorm.custompage

import android.view.View
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A fragment transaction with the code's numeric anim ids (2130772023 and 2130772025) runs and shows its fragment. */
@RunWith(RobolectricTestRunner::class)
class SheetTransitionTest : StandIn() {
    @Test
    fun sheetSlidesInWithTheCodesAnimations() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val a = launch(CustomPageSheetActivity::class.java)
        settle()
        val page = a.supportFragmentManager.findFragmentById(R.id.fragment_holder) as CustomPageFragment
        assertTrue(page.requireView().isShown)
        assertEquals(View.VISIBLE, a.view<View>(R.id.sheet_header).visibility)
        assertEquals("anim/submit_prompt_slide_in", a.resources.getResourceName(2130772023).substringAfter(':'))
    }
}
