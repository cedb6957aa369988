/*
 * Connects a search menu item's SearchView to the host activity's searchable configuration and the
 * caller's query and expand listeners, then returns the view. The context must be a
 * HelperActivity, since bind casts it both to that type and to Activity.
 */
package app.api

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import com.garlevio.android.voicestorm.activity.HelperActivity

class SearchMenuController(
    private val context: Context,
) {
    private lateinit var mSearchView: SearchView

    private var searchMenuItem: MenuItem? = null

    fun bind(
        searchMenuItem: MenuItem,
        queryTextListener: SearchView.OnQueryTextListener,
        actionExpandListener: MenuItem.OnActionExpandListener,
    ): SearchView {
        this.searchMenuItem = searchMenuItem
        // The item's action view must be a SearchView or this cast throws.
        this.mSearchView = this.searchMenuItem?.actionView as SearchView
        // Keeps the search field expanded rather than shown as an icon.
        this.mSearchView.setIconifiedByDefault(false)
        (this.context as HelperActivity).styleSearchView(this.mSearchView, this.searchMenuItem)
        val searchManager = this.context.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The searchable configuration is looked up by the hosting activity's component name.
        this.mSearchView.setSearchableInfo(searchManager.getSearchableInfo((this.context as Activity).componentName))
        this.searchMenuItem!!.setOnActionExpandListener(actionExpandListener)
        this.mSearchView.setOnQueryTextListener(queryTextListener)
        return this.mSearchView
    }
}
