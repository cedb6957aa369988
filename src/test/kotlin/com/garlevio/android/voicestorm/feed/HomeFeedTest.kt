package com.garlevio.android.voicestorm.feed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.StandIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : StandIn() {
    @Test
    fun home() {
        signIn("ana@crew.example.com", "ana-pass-1")
        val home = launch(HomeActivity::class.java)
        settle { texts(home.window.decorView).contains("Welcome aboard") }
        println(texts(home.window.decorView))
        println(home.supportFragmentManager.fragments)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
