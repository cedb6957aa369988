/*
 * Shows a paged, searchable list of directory users and opens a user's profile when a row is
 * tapped. Each request goes through the view model's loadPage with the current query, search type
 * and page. Results arrive on the observed users LiveData, lose entries with no name, and then
 * either replace the list or are appended to it. Results from browsing with no query are also kept
 * in allUsers with their next page, so closing the search brings them back without a reload. A
 * letter tap starts a StartsWith search, and once that letter runs out of pages, scrolling moves
 * on to the next letter until Z.
 */
package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.profile.ProfileField
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums

import config.SessionManager2

import app.databinding.FragmentUserDirectoryBinding
import app.databinding.ItemUserDirectoryBinding

import util.RecyclerClickHelper
import app.locale.ViewUtils
import app.locale.ViewUtils2

import viewmodel.UserDirectoryViewModel

import app.api.ItemDecorations
import app.api.EndlessScrollAdapter
import app.api.SearchMenuController

class UserDirectoryFragment : HelperFragment(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    private lateinit var searchView: SearchView
    /**
     * Null query means browsing top users; any non-null value is a search.
     */
    private var query: String? = null
    private var searchType: DsApiEnums.UserDirectorySearchType? = null
    /**
     * Zero serves both as the first page of a new request and, once a response sets it, as the
     * marker that no further page exists.
     */
    private var nextPage = 0
    /**
     * When true, the next response replaces the shown rows instead of being appended;
     * onUsersLoaded clears it after one response.
     */
    private var newQuery = false
    private lateinit var binding: FragmentUserDirectoryBinding
    private lateinit var viewModel: UserDirectoryViewModel

    private val adapter = UserDirectoryAdapter()
    /**
     * The rows the adapter shows, which the adapter reads directly by position.
     */
    private var users: MutableList<DsApiDirectoryUser> = ArrayList()
    /**
     * Holds only rows loaded while query is null, with allUsersNextPage as their paging position,
     * so collapsing the search can restore them.
     */
    private var allUsers: MutableList<DsApiDirectoryUser> = ArrayList()
    private var allUsersNextPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this).get(UserDirectoryViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val controller = SearchMenuController(requireContext())
        searchView = controller.bind(menu.findItem(R.id.menu_directory_search), this, this)
        helperActivity!!.refreshMenuTint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentUserDirectoryBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        context?.let {
            binding.recyclerView.addItemDecoration(ItemDecorations.SpacingDecoration(0, ViewUtils.dpToPx(it, 1f), ContextCompat.getColor(it, R.color.ds_divider)))
        }

        setupListeners()

        // The fragment instance, and so users, can outlive its view, so an initial load only
        // happens when nothing has been loaded yet.
        if (users.isEmpty()) {
            // load top users (no query, no search type)
            resetSearch(null, null, true)
            loadUsers()
            binding.loadingIndicator.visibility = View.VISIBLE
        }

        binding.emptyState.visibility = View.GONE
        binding.indexBar.visibility = View.VISIBLE
        binding.quickScrollBar.visibility = View.GONE

        observeViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupListeners() {
        adapter.setScrollListener(object : EndlessScrollAdapter.ScrollListener {
            override fun onLoadMore() {
                // A zero page after a response means the current request is exhausted. For a
                // StartsWith search it moves on to the next letter without clearing, so "C" then
                // appends page 0 of "D". Plain searches and browsing stop here.
                if (nextPage == 0) {
                    if (searchType == DsApiEnums.UserDirectorySearchType.StartsWith && query != "Z") {
                        // continue alphabetical surfing!
                        resetSearch(nextCharacter(query!!), DsApiEnums.UserDirectorySearchType.StartsWith, false)

                    } else {
                        return  // out of people
                    }
                }
                // go get the next page
                binding.loadingMore.visibility = View.VISIBLE
                loadUsers()
            }

            override fun onScrolledToTop() {
                // nop
            }
        })
        RecyclerClickHelper.from(binding.recyclerView).setOnItemClickListener { recyclerView, i, view ->
            onItemClicked(recyclerView, i, view)
        }
    }

    private fun onItemClicked(recyclerView: RecyclerView, i: Int, view: View) {
        // getItemId maps the position to that row's userId.
        val adapter = recyclerView.adapter ?: return

        val userId = adapter.getItemId(i)
        ActivityNavigator.openUserProfile(context, userId)
    }

    private fun resetSearch(query: String?, searchType: DsApiEnums.UserDirectorySearchType?, newQuery: Boolean) {
        this.query = query
        this.searchType = searchType
        this.newQuery = newQuery
        nextPage = 0
    }

    private fun observeViewModel() {
        viewModel.users.observe(viewLifecycleOwner) { onUsersLoaded(it) }
        viewModel.errors.observe(viewLifecycleOwner) {
            hideIndicators()
            // A failed browse keeps the current rows and index bar; only a failed search shows the
            // empty state.
            if (query != null) { // only hide if a search was attempted
                binding.indexBar.visibility = View.GONE
                binding.emptyState.visibility = View.VISIBLE
            }
        }
    }

    private fun onUsersLoaded(response: DsApiDirectoryUsers) {
        hideIndicators()

        // response.users must be non-null here; users with neither first nor last name are dropped
        // before counting.
        val users = filterNamedUsers(response.users!!)
        if (newQuery) {
            // New query: the whole list is swapped and redrawn.
            if (this.users.isNotEmpty()) {
                this.users.clear()
            }
            this.users.addAll(users)
            adapter.notifyDataSetChanged()
            newQuery = false
        } else {
            // Append: the insert starts at the old size and counts only the filtered rows. For
            // example, 100 rows plus 80 kept gives notifyItemRangeInserted(100, 80).
            val size = this.users.size
            this.users.addAll(users)
            adapter.notifyItemRangeInserted(size, users.size)
        }
        nextPage = response.next
        // Only browse results grow the cache that onMenuItemActionCollapse restores.
        if (query == null) {
            allUsers.addAll(users)
            allUsersNextPage = response.next
        }
        binding.indexBar.visibility = View.VISIBLE
        binding.emptyState.visibility = View.GONE
    }

    private fun nextCharacter(current: String): String {
        // Only the first character is used and its char code is raised by one, so "C" gives "D".
        val letter = current[0] // for US latin
        val nextLetter = (letter + 1).toString()
        return nextLetter
    }

    private fun loadUsers() {
        // Always requests pages of 100 users.
        viewModel.loadPage(query, searchType, nextPage, 100)
    }

    private fun hideIndicators() {
        binding.loadingIndicator.visibility = View.GONE
        binding.loadingMore.visibility = View.GONE
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        binding.indexBar.visibility = View.GONE
        return true
    }

    /**
     * Restores the cached browse rows. resetSearch sets nextPage to 0, so the cached next page
     * must be assigned after it for scrolling to continue where browsing stopped.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        binding.emptyState.visibility = View.GONE
        binding.indexBar.visibility = View.VISIBLE
        users.clear()
        users.addAll(allUsers)
        resetSearch(null, null, false)
        nextPage = allUsersNextPage
        adapter.notifyDataSetChanged()
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A submitted text search has no search type and replaces the current rows when its result
        // arrives.
        resetSearch(query, null, true)
        loadUsers()
        searchView.clearFocus()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        binding.emptyState.visibility = View.GONE
        // Returning false leaves SearchView to handle the text change in its default way.
        return false
    }

    fun searchFromTag(view: View) {
        // The tapped view's tag must be a String, or this cast throws; it becomes the starting
        // prefix for a StartsWith search.
        val query = view.tag as String
        resetSearch(query, DsApiEnums.UserDirectorySearchType.StartsWith, true)
        loadUsers()
        binding.loadingIndicator.visibility = View.VISIBLE
    }

    private fun filterNamedUsers(original: List<DsApiDirectoryUser>): List<DsApiDirectoryUser> {
        val users = ArrayList<DsApiDirectoryUser>()
        for (user in original) {
            // A user is kept if either name is present; only users with both names null or empty
            // are skipped.
            if (user.lastName.isNullOrEmpty() && user.firstName.isNullOrEmpty()) {
                continue
            }
            users.add(user)
        }
        return users.toList()
    }

    inner class UserDirectoryAdapter : EndlessScrollAdapter() {
        override fun getItemId(i: Int): Long {
            // Out-of-range positions give Long.MIN_VALUE instead of throwing.
            if (i >= 0 && users.size > i) {
                return users[i].userId
            }
            return Long.MIN_VALUE
        }

        override fun getItemCount(): Int {
            return users.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val binding = ItemUserDirectoryBinding.inflate(LayoutInflater.from(context), parent, false)
            return UserViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            super.onBindViewHolder(holder, i)
            (holder as UserViewHolder).bind(users[i])
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as UserViewHolder).unbind()
        }

        inner class UserViewHolder constructor(private val binding: ItemUserDirectoryBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(directoryUser: DsApiDirectoryUser) {
                binding.user = directoryUser
                binding.viewModel = viewModel

                val displayName = getDisplayName(directoryUser)
                binding.nameText.text = displayName

                val detailsText = getDetailsText(directoryUser)
                ViewUtils2.setTextOrHide(binding.detailsText, detailsText)
            }

            /**
             * Clearing the bound user when the row is recycled drops the reference to that user.
             */
            fun unbind() {
                binding.user = null
            }

            private fun getDetailsText(user: DsApiDirectoryUser): String? {
                var details: String? = null
                // details must be non-null; only its first entry is ever shown.
                if (!user.details!!.isEmpty()) {

                    val dsApiIUserDetails = user.details!!.first()
                    // An email detail is hidden when the session manager's current user has email
                    // visibility set to Never.
                    if ((dsApiIUserDetails.type == DsApiEnums.UserDetailsTypeEnum.Email) &&
                        SessionManager2.getInstance().user.emailVisibility == DsApiEnums.EmailVisibilityEnum.Never) {
                        return null
                    }
                    // A null ProfileField leaves details null.
                    val profileField = ProfileField.create(context!!, dsApiIUserDetails)
                    if (profileField != null) {
                        details = profileField.joinValues()
                    }
                }
                return details
            }

            private fun getDisplayName(user: DsApiDirectoryUser): String? {
                var nameText: String? = null
                // "Ada" and "Lovelace" give "Ada Lovelace"; a last name alone is used as is, and
                // with neither name the result is null.
                if (!TextUtils.isEmpty(user.firstName)) {
                    nameText = user.firstName
                }
                if (!TextUtils.isEmpty(user.lastName)) {
                    nameText = if (nameText != null) "$nameText ${user.lastName}" else user.lastName
                }
                return nameText
            }
        }
    }

    companion object {
        /**
         * Built from the class's simple name; the activity uses this same value to add the
         * fragment and to find it again.
         */
        val fragmentTag = UserDirectoryFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }
}
