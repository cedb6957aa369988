package app.api

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Drives EndlessScrollAdapter's scroll callbacks by binding positions directly on a subclass whose
 * row count the test can change between binds.
 */
@RunWith(RobolectricTestRunner::class)
class EndlessScrollAdapterTest {
    private class Rows(var count: Int) : EndlessScrollAdapter() {
        override fun getItemCount() = count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        /**
         * reset lets the test call resetPosition from outside the adapter.
         */
        fun reset() = resetPosition()
    }

    @Test
    fun asksForMoreOncePerNewLastRowAndReportsTheTop() {
        val events = mutableListOf<String>()
        val rows = Rows(20)
        rows.setScrollListener(object : EndlessScrollAdapter.ScrollListener {
            override fun onLoadMore() { events += "more" }
            override fun onScrolledToTop() { events += "top" }
        })
        val holder = object : RecyclerView.ViewHolder(View(RuntimeEnvironment.getApplication())) {}
        rows.onBindViewHolder(holder, 19)
        rows.onBindViewHolder(holder, 19)
        rows.onBindViewHolder(holder, 5)
        rows.onBindViewHolder(holder, 0)
        rows.count = 40
        rows.onBindViewHolder(holder, 39)
        rows.count = 19
        rows.onBindViewHolder(holder, 19 - 1)
        // Binding row 19 of 20 asks for more once, and binding it again does not. Row 0 reports
        // the top. After growing to 40, row 39 asks again, and so does row 18 once the count is
        // 19.
        assertEquals(listOf("more", "top", "more", "more"), events)
        // a replaced list of the same length asks again only after resetPosition
        rows.onBindViewHolder(holder, 18)
        rows.reset()
        rows.onBindViewHolder(holder, 18)
        assertEquals(listOf("more", "top", "more", "more", "more"), events)
    }
}
