/*
 * Shows the category tab bar as a feed row. A TabBarAdapter is tinted and attached to the bar
 * once, at construction. bindCategories then pushes the feed adapter's tab list and selected
 * position into it. Taps on view-all are sent to the feed adapter's empty-click listener, with
 * viewAllText as the view.
 */
package app.feed.category

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.feed.FeedAdapter
import com.garlevio.feed.ui.CategoryScrollBar
import com.garlevio.feed.ui.TabBarAdapter
import com.garlevio.dscore.ui.components.TabModel

internal class CategoryScrollBarViewHolder(
    private val feedPostAdapter: FeedAdapter,
    private val categoryScrollBar: CategoryScrollBar,
    @ColorInt tabColor: Int = VoiceStormApp.instance.accentColor ?: Color.BLUE
) : RecyclerView.ViewHolder(categoryScrollBar) {
    private val tabAdapter = TabBarAdapter()

    init {
        tabAdapter.setTabColor(tabColor)
        categoryScrollBar.horizontalScrollTabBar.tabBarAdapter = tabAdapter

        feedPostAdapter.feedListener?.let {
            tabAdapter.addListener(it)
        }

        categoryScrollBar.onClickViewAll = {
            getAdapter().emptyClickListener?.let {
                it.onClick(categoryScrollBar.viewAllText)
            }
        }
    }

    fun getAdapter() = feedPostAdapter

    fun bindCategories() {
        // pollOptions is cast to tab models without a check. A null list leaves the current tabs
        // in place, but the selection is still set from pageOffset.
        @Suppress("UNCHECKED_CAST")
        (feedPostAdapter.pollOptions as List<TabModel>?)?.let { tabAdapter.setTabs(it) }
        tabAdapter.selectTab(feedPostAdapter.pageOffset)
    }
}
