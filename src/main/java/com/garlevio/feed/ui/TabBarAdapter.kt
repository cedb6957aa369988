/*
 * Supplies Tab views to a RecyclerView, keeps a single selected position and reports changes to
 * registered TabSelectionListeners. Selection state also lives on the TabModel objects. selectTab
 * flips their isSelected and showBadge flags and asks for a rebind, and onBindViewHolder then
 * pushes those flags into the views.
 */
package com.garlevio.feed.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dscore.ui.components.Tab
import com.garlevio.dscore.ui.components.TabModel

class TabBarAdapter : RecyclerView.Adapter<TabBarAdapter.TabViewHolder>() {

    var selectedPosition: Int? = null
        private set

    private var tabs = listOf<TabModel>()
    private var tabColor: Int = Color.BLUE
    private val listeners = mutableListOf<TabSelectionListener>()

    /**
     * Returns null for a null, negative or too-large position, so callers can pass a stale or
     * cleared index.
     */
    private fun getTabAt(position: Int?) = if (position == null || position < 0 || position >= tabs.size) null else tabs[position]
    override fun getItemCount() = tabs.size

    fun addListener(onTabSelectionListener: TabSelectionListener) {
        listeners.add(onTabSelectionListener)
    }

    fun hasListener(onTabSelectionListener: TabSelectionListener): Boolean {
        return listeners.contains(onTabSelectionListener)
    }

    inner class TabViewHolder(
        private val tabView: Tab
    ) : RecyclerView
    .ViewHolder(tabView), View.OnClickListener {
        fun bind(tabModel: TabModel) {
            tabView.bind(tabModel)
            tabView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // absoluteAdapterPosition is -1 while the holder has no position; getTabAt returns
            // null for it and selectTab does nothing.
            selectTab(absoluteAdapterPosition)
        }

    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val tabModel = getTabAt(position) ?: return
        tabModel.adapterPosition = position
        if (selectedPosition == position) {
            tabModel.isSelected = true
            tabModel.showBadge = false
        }
        holder.bind(tabModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val ctx = parent.context
        val tab = Tab(ctx).apply {
            maxCharCount = 23
            ellipsize = TextUtils.TruncateAt.END
            // The color is read when a view is created, so setTabColor only affects tabs created
            // afterwards.
            color = tabColor
        }
        return TabViewHolder(tab)
    }

    fun removeListener(onTabSelectionListener: TabSelectionListener) {
        listeners.remove(onTabSelectionListener)
    }

    fun clearSelection() {
        selectTab(null)
    }

    fun selectTab(position: Int?) {
        /**
         * A tab is considered reselected if its the current tab.
         */
        if (position == null) {
            val currentTab = getTabAt(selectedPosition)
            selectedPosition?.let {
                currentTab?.isSelected = false
                notifyItemChanged(it)
            }
            selectedPosition = null
            return
        }

        if (position >= itemCount) return

        val nextTab = getTabAt(position) ?: return
        val currentTab = getTabAt(selectedPosition)

        // Example: with tab 1 selected, selectTab(3) unmarks and rebinds tab 1, marks tab 3 and
        // hides its badge, gives each listener onTabDeselected(tab 1) then onTabSelected(tab 3),
        // and sets selectedPosition to 3. Calling selectTab(3) again only sends onTabReselected.
        if (currentTab == nextTab) {
            // Listeners are copied first so one may remove itself during its callback.
            listeners.toList().forEach { tabSelectionListener -> tabSelectionListener.onTabReselected(nextTab) }
        } else {
            selectedPosition?.let {
                currentTab?.isSelected = false
                notifyItemChanged(it)
            }
            val nextPosition = tabs.indexOf(nextTab)
            nextTab.isSelected = true
            nextTab.showBadge = false
            notifyItemChanged(nextPosition)

            listeners.toList().forEach { tabSelectionListener ->
                currentTab?.let {
                    tabSelectionListener.onTabDeselected(currentTab)
                }
                tabSelectionListener.onTabSelected(nextTab)
            }
            selectedPosition = nextPosition
        }
    }

    fun setTabColor(color: Int) {
        tabColor = color
    }

    fun setTabs(value: List<TabModel>) {
        // selectedPosition is not reset here; getTabAt guards any index that the new list no
        // longer has.
        tabs = value
        notifyDataSetChanged()
    }

    interface TabSelectionListener {
        fun onTabSelected(tab: TabModel)
        fun onTabReselected(tab: TabModel)
        fun onTabDeselected(tab: TabModel)
    }
}
