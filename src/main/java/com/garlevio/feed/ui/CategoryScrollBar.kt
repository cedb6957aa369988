/*
 * Stacks three rows from top to bottom: a header with a title and a clickable view-all label, a
 * horizontal tab bar, and a thin divider. Clicks on the label go to onClickViewAll. That callback
 * is read at click time, so it may be set at any point after construction. Tab data comes from
 * whoever assigns an adapter to horizontalScrollTabBar, and only the layout editor gets sample
 * tabs.
 */
package com.garlevio.feed.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.garlevio.dscore.ui.components.DsTextView
import com.garlevio.dscore.ui.components.TabModel
import res.IdResources
import res.StringResources
import res.TextStyleResources
import extensions.dpToPx

/**
 * Header with a title and a "view all" action above a horizontally scrolling tab bar
 */
internal class CategoryScrollBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    val horizontalScrollTabBar: HorizontalScrollTabBar
    private val headerLayout: FrameLayout
    var viewAllText: TextView
    var onClickViewAll: (() -> Unit)? = null

    init {
        val header = FrameLayout(context)
        val title = DsTextView(context).apply {
            text = context.getString(StringResources.categoriesTitle)
            // The header is a FrameLayout and both texts are added without layout params, so each
            // fills it. Text gravity, not layout gravity, then puts the title at the start and the
            // label at the end.
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setTextAppearance(TextStyleResources.title)
            setTextColor(Color.parseColor("#1A1A1A"))
            setTypeface(null, Typeface.BOLD)
        }
        val viewAll = DsTextView(context).apply {
            id = IdResources.viewAll
            text = context.getString(StringResources.viewAll)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            setTextAppearance(TextStyleResources.viewAll)
            setTextColor(Color.parseColor("#1A1A1A"))
            setOnClickListener { onClickViewAll?.invoke() }
        }
        viewAllText = viewAll
        headerLayout = header.apply {
            setPaddingRelative(
                context.dpToPx(16f),
                context.dpToPx(8.5f),
                context.dpToPx(24f),
                context.dpToPx(8.5f)
            )
            addView(title)
            addView(viewAllText)
        }
        horizontalScrollTabBar = HorizontalScrollTabBar(context)

        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)

        addView(headerLayout)
        addView(horizontalScrollTabBar)

        val divider = View(context).apply {

            val lp = LayoutParams(MATCH_PARENT, context.dpToPx(1f))
            layoutParams = lp

            setBackgroundColor(Color.parseColor("#E6E6E6"))
        }

        addView(divider)

        addPreviewTabs()
    }

    private fun addPreviewTabs() {
        // Runs only in the layout editor preview; at runtime the tab bar keeps whatever adapter it
        // is given.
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
        // This adapter replaces the one HorizontalScrollTabBar sets up for its own preview.
        horizontalScrollTabBar.tabBarAdapter = tabBarAdapter
    }

    /**
     * Clears the tab selection without calling any selection listener, and scrolls the tab list
     * back to the start.
     */
    fun clearSelection() {
        horizontalScrollTabBar.clearSelection()
    }
}
