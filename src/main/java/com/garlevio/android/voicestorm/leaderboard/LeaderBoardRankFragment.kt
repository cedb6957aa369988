/*
 * Shows a paged list of users ranked on one leaderboard, with a header giving one user's rank and
 * the last-update date, and a toolbar spinner for switching leaderboards. The user id, user name
 * and starting leaderboard id come from the fragment arguments. onActivityCreated gets the view
 * model, subscribes to its LiveData and asks for the first page. The observers then rebuild the
 * spinner, the header and the list as results arrive. Picking a spinner item, pulling to refresh
 * and scrolling to the end all call loadRankings with leaderboardId, so that field must be set
 * before each call.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import app.databinding.LeaderBoardRankBindingBase
import databinding.LeaderBoardUserItemBinding
import app.leaderboard.LeaderboardViewModel
import config.SessionManager2
import app.locale.DateFormatter
import util.RecyclerClickHelper
import app.locale.ViewUtils
import app.locale.ViewUtils2
import app.api.DropdownAdapter
import app.api.EndlessScrollAdapter
import app.api.ItemDecorations

class LeaderBoardRankFragment : HelperFragment(), AdapterView.OnItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener, EndlessScrollAdapter.ScrollListener {
    /**
     * Assigned in onCreateView and read by nearly every method, so nothing here may run before the
     * view exists.
     */
    private lateinit var binding: LeaderBoardRankBindingBase
    /**
     * Assigned in onActivityCreated; the adapter's rows also read it when bound.
     */
    private lateinit var viewModel: LeaderboardViewModel

    private var userId: Long = 0
    private var userName: String? = null
    /**
     * -1 means no leaderboard chosen; only positive ids are looked up in the spinner list.
     */
    private var leaderboardId: Long = -1
    private var selectedPosition: Int = -1
    private var spinner: Spinner? = null
    /**
     * Rewritten by every row bind, so it holds whichever row was bound most recently.
     */
    private var selectedUser: DsApiLeaderboardUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setMenuVisibility(true)
        // Bundle.getLong gives 0 and getString gives null when a key is absent.
        userId = getArgs().getLong("com.garlevio.android.voicestorm.UserId")
        userName = getArgs().getString("com.garlevio.android.voicestorm.UserName")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LeaderBoardRankBindingBase.inflate(inflater, container, false)

        VoiceStormApp.instance.accentColor?.let {
            binding.swipeRefresh.setColorSchemeColors(it)
        }
        binding.swipeRefresh.setOnRefreshListener(this)
        // The fragment registers itself so the adapter can report end-of-list scrolling through
        // onLoadMore.
        binding.rankAdapter = UserRankAdapter().also {
            it.setScrollListener(this)
        }
        binding.recyclerView.addItemDecoration(
            ItemDecorations.SpacingDecoration(
                resources.getDimensionPixelSize(R.dimen.text_padding_4),
                ViewUtils.dpToPx(context!!, 1f),
                ContextCompat.getColor(context!!, R.color.m4_vsSystem)
            )
        )
        // Read here rather than in onCreate, so each new view resets the id to the argument and
        // drops any earlier spinner choice.
        leaderboardId =
            getArgs().getLong("com.garlevio.android.voicestorm.LeaderboardId")

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observers use viewLifecycleOwner, which exists only once onCreateView has run.
        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)
        observeViewModel()
        setupItemClick()
        viewModel.loadRankings(leaderboardId, false)
        // The spinner is shown at once; the rankings observer hides it when data arrives.
        binding.swipeRefresh.isRefreshing = true
    }

    private fun displayLeaderboards() {
        if (activity != null) {
            requireActivity().title = null
        }
        // If no spinner can be added, the leaderboard list is not shown and selection is skipped.
        spinner = DropdownAdapter.addSpinner(helperActivity)
        if (spinner != null) {
            val sortedLeaderboards = viewModel.sortedLeaderboards
            spinner?.let {
                it.adapter = DropdownAdapter(
                    helperActivity.binding.contentView!!.context,
                    sortedLeaderboards, true, LeaderboardKeyProvider()
                )
                // With a non-positive id, selectedPosition keeps its previous value.
                if (0 < leaderboardId) {
                    selectedPosition = viewModel.indexOfLeaderboard(sortedLeaderboards, leaderboardId)
                }

                it.setSelection(selectedPosition)
                // onItemSelected compares the reported id with leaderboardId, so a callback for
                // the leaderboard already shown only sets the content description and does not
                // reload.
                it.onItemSelectedListener = this
            }

        }
    }

    /**
     * Dropdown items are untyped; any item that is not a DsApiLeaderboard throws
     * ClassCastException here.
     */
    internal class LeaderboardKeyProvider : DropdownAdapter.ItemMapper<Any>() {
        override fun getId(item: Any): Long {
            return getLeaderboardId(item as DsApiLeaderboard)
        }

        private fun getLeaderboardId(leaderboard: DsApiLeaderboard): Long = leaderboard.leaderboardId

        override fun getLabel(item: Any): CharSequence? {
            return getTitle(item as DsApiLeaderboard)
        }

        private fun getTitle(leaderboard: DsApiLeaderboard): String? = leaderboard.title
    }

    private fun updateUserRanks(userRankList: List<DsApiLeaderboardUser>) {
        binding.rankAdapter?.setUserRanks(userRankList)
        // When the IsScrolled argument is true, every rankings update scrolls back to the user,
        // including updates after a load-more page.
        if (getArgs().getBoolean("IsScrolled")) {
            scrollToUserRank()
        }
        binding.swipeRefresh.isRefreshing = false
    }

    private fun updateHeader() {
        // With no member record the header reads unranked; otherwise the wording depends on
        // whether the viewed user is the signed-in one.
        val member: DsApiUserLeaderboardMember? = viewModel.getMember(leaderboardId, userId)
        val rankString: String
        if (null != member) {
            rankString = if (userId == SessionManager2.getInstance().getUserId()) {
                getString(R.string.rank_for_current_user, member.rank)
            } else {
                getString(R.string.rank_for_user, userName, member.rank)
            }
        } else {
            rankString = getString(R.string.leaderboard_unranked)
        }
        // Stays null when the leaderboard is unknown, which clears the date text.
        var lastUpdate: String? = null
        val leaderboard: DsApiLeaderboard? = viewModel.getLeaderboard(leaderboardId)
        if (null != leaderboard) {
            lastUpdate =
                String.format(getString(R.string.leaderboard_date_format),
                    DateFormatter.format(leaderboard.userRanksLastUpdateDate))
        }
        binding.rankText.text = rankString
        binding.scrollToUserButton.setOnClickListener { scrollToUserRank() }
        binding.lastUpdatedText.text = lastUpdate
        binding.swipeRefresh.isRefreshing = false
    }

    private fun scrollToUserRank() {
        val index = viewModel.indexOfUser(userId)
        // indexOfUser gives a negative index when the user is not among the loaded rows, and then
        // nothing scrolls.
        if (0 <= index) {
            binding.recyclerView.scrollToPosition(index)
        }
    }

    private fun setupItemClick() {
        RecyclerClickHelper.from(binding.recyclerView)
            .setOnItemClickListener(RecyclerClickHelper.OnItemClickListener { recyclerView: RecyclerView, position: Int, _: View? ->
                val id = recyclerView.adapter!!.getItemId(position)
                ActivityNavigator.openUserProfile(context, id)
            })
    }

    private fun observeViewModel() {
        // Each emission rebuilds the spinner and its adapter from the view model's sorted
        // leaderboards.
        viewModel.changedLeaderboardIds.observe(viewLifecycleOwner) {
            displayLeaderboards()
        }
        viewModel.rankingsState.observe(viewLifecycleOwner) { userRankList ->
            binding.swipeRefresh.isRefreshing = false
            updateHeader()
            // A null emission throws here.
            updateUserRanks(userRankList!!)
        }
        viewModel.errorState.observe(viewLifecycleOwner) {
            handleApiErrors(
                true,
                getString(R.string.updating_leaderboards),
                null,
                it
            )
        }
    }

    inner class UserRankAdapter : EndlessScrollAdapter() {
        private var userRanks: List<DsApiLeaderboardUser> = ArrayList()

        init {
            // Stable ids let the click handler read user ids through getItemId.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return userRanks.size
        }

        override fun getItemId(position: Int): Long {
            // positions outside the list map to Long.MIN_VALUE
            return if (position in 0 until userRanks.size) {
                // A row with no user throws here.
                userRanks[position].user!!.id
            } else {
                Long.MIN_VALUE
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): UserRankViewHolder {
            return UserRankViewHolder(
                LeaderBoardUserItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
        }

        fun setUserRanks(userRankList: List<DsApiLeaderboardUser>) {
            userRanks = userRankList
            // The whole list is replaced and every row redrawn, so the rows shown are exactly the
            // last list the view model sent.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (userRanks.isNotEmpty() && holder is UserRankViewHolder) {
                val item = userRanks[position]
                holder.bind(item)
            }
        }

        inner class UserRankViewHolder(private val binding: LeaderBoardUserItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(leaderboardUser: DsApiLeaderboardUser) {
                selectedUser = leaderboardUser
                binding.user = leaderboardUser
                binding.viewModel = viewModel
                // Rows for the viewed user get a gray selectable background; all other rows get
                // the default one.
                if (selectedUser?.user?.id == userId) {
                    binding.container.background =
                        ResourcesCompat.getDrawable(resources, R.drawable.selector_gray_background,
                            null)
                } else {
                    binding.container.background = ViewUtils2.getBackgroundDrawable()
                }
                // With no user object the name text is cleared.
                val name =
                    if (leaderboardUser.user != null) DsApiUtilities.getUserDisplayName(
                        context!!,
                        leaderboardUser.user
                    ) else null
                binding.nameText.text = name
                binding.pointsText.text =
                    leaderboardUser.points.toString() + " " + getString(R.string.display_leaderboard_points)
            }
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, index: Int, id: Long) {
        // Example: with leaderboard 5 shown, picking the item with id 7 sets leaderboardId to 7,
        // asks for its first page and remembers the index.
        if (id != leaderboardId) {
            leaderboardId = id
            viewModel.loadRankings(leaderboardId, false)
            selectedPosition = index
        } else {
            if (spinner != null) {
                // Assumes the selected item is a DsApiLeaderboard, as the key provider does.
                val item = spinner!!.selectedItem as DsApiLeaderboard
                spinner!!.contentDescription = item.title
            }
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

    override fun onRefresh() {
        // Only the signed-in user's own view reloads; for anyone else the gesture turns swipe
        // refresh off.
        if (userId == SessionManager2.getInstance().getUserId()) {
            binding.swipeRefresh.isEnabled = true
            binding.swipeRefresh.isRefreshing = true
            // Reloads the leaderboard list, which can rebuild the spinner, then the first page of
            // rankings.
            viewModel.loadLeaderboards(null)
            viewModel.loadRankings(leaderboardId, false)
        } else {
            binding.swipeRefresh.isEnabled = false
            binding.swipeRefresh.isRefreshing = false
        }
    }

    override fun onScrolledToTop() {}

    override fun onLoadMore() {
        // The true flag asks for the next page, not a fresh first page.
        if (viewModel.hasNextPage) {
            viewModel.loadRankings(leaderboardId, true)
            binding.swipeRefresh.isRefreshing = true
        }
    }

    companion object {
        /**
         * The class's simple name with a fixed suffix.
         */
        val tag: String = LeaderBoardRankFragment::class.java.simpleName + ".FRAGMENT_TAG"
    }
}
