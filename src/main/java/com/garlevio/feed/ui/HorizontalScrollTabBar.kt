/*
 * Hosts a horizontal RecyclerView of tabs and follows a TabBarAdapter's selection, smoothly
 * scrolling the list to the selected position whenever a tab is selected. The view registers
 * itself as a listener on whichever adapter it holds, both through the tabBarAdapter setter and
 * again on attach. It drops that registration on detach and whenever the adapter is replaced.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dscore.ui.components.Tab
import com.garlevio.dscore.ui.components.TabModel

internal class HorizontalScrollTabBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), TabBarAdapter.TabSelectionListener {

    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    init {
        addView(recyclerView)
        addPreviewTabs()
    }

    private fun addPreviewTabs() {
        if (isInEditMode.not()) return
        val tabBarAdapter = TabBarAdapter()
        tabBarAdapter.setTabs(
            listOf(
                TabModel("Tab"),
                TabModel("TabWithBadgeOn", true),
                TabModel("Tab2WithMediumTitle"),
                TabModel("Tab3WithTheLongestTitlePossible")
            )
        )
        this.tabBarAdapter = tabBarAdapter
    }

    override fun onTabSelected(tab: TabModel) {
        val adapter = tabBarAdapter ?: return
        // The adapter notifies listeners before it updates selectedPosition, so the delayed
        // runnable reads the new position; if the selection was cleared meanwhile it scrolls to
        // the first tab.
        postDelayed({
            recyclerView.layoutManager?.let { layoutManager ->
                // Scrolls five times slower than the default scroller
                val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(context) {
                    override fun calculateTimeForScrolling(dx: Int) = 5 * super.calculateTimeForScrolling(dx)
                }
                smoothScroller.targetPosition = adapter.selectedPosition ?: 0
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }, 500)
    }

    override fun onTabReselected(tab: TabModel) = Unit


    override fun onTabDeselected(tab: TabModel) = Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The setter may have registered this view already, so the check prevents a second entry
        // that would make each callback run twice; with no adapter the comparison yields null and
        // nothing happens.
        if (tabBarAdapter?.hasListener(this) == false) {
            tabBarAdapter?.addListener(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tabBarAdapter?.removeListener(this)
    }


    fun clearSelection() {
        tabBarAdapter?.clearSelection()
        recyclerView.scrollToPosition(0)
    }

    var tabBarAdapter: TabBarAdapter?
        get() = recyclerView.adapter as? TabBarAdapter
        set(value) {
            // The old adapter loses this listener before the swap, so it no longer drives
            // scrolling here.
            tabBarAdapter?.removeListener(this)
            recyclerView.adapter = value
            value?.addListener(this)
        }

    /**
     * Returns a sequence of all children tabs of this tabBar
     */
    val tabList: Sequence<Tab>
        get() = recyclerView.children.map { it as Tab }

}
