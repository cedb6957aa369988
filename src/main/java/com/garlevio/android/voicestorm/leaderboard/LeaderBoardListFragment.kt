/*
 * Shows the leaderboards a user belongs to and opens a leaderboard's rank screen. onCreate gets
 * the view model and reads the user id and the auto-open flag from the arguments. onCreateView
 * runs after onCreate, which matters because viewModel is lateinit and userId must already be set.
 * It shows progress, asks the view model to load, and starts observing. Each emission of
 * userLeaderboardsState rebuilds every item row and can auto-open the first leaderboard, while
 * errorState replaces the progress with an error message.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import app.databinding.LeaderBoardItemBinding
import app.leaderboard.LeaderboardViewModel
import app.locale.ErrorMessages
import app.locale.ViewUtils2
import config.SessionManager2

class LeaderBoardListFragment : ProgressFragment() {
    /**
     * Stays -1 only until onCreate replaces it with the argument or the session user id.
     */
    private var userId: Long = -1
    /**
     * Cleared after the first auto-open, so later emissions, such as those from a refresh, do not
     * open the rank screen again.
     */
    private var autoOpenFirst = false
    private lateinit var viewModel: LeaderboardViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        setContentLayout(R.layout.fragment_leaderboard_list)
        updateState(getString(R.string.progress_leaderboard_list), true)
        // LiveData sends its latest value to an observer when it starts observing, so a load that
        // finishes before observeViewModel runs still reaches the rows.
        viewModel.loadLeaderboards(userId)
        observeViewModel()
        return v
    }

    override fun onRefresh() {
        super.onRefresh()
        viewModel.loadLeaderboards(userId)
    }

    private fun observeViewModel() {
        viewModel.userLeaderboardsState.observe(viewLifecycleOwner, Observer<List<DsApiUserLeaderboardMember>?> { leaderboards ->
            val holder = findInRoot(R.id.holder) as ViewGroup
            // Each emission rebuilds the list from scratch instead of adding to the rows already
            // shown.
            holder.removeAllViews()
            val sortedLeaderboards = viewModel.getSortedLeaderboardsFor(userId)
            var hasLeaderboard = false

            for (leaderboard in sortedLeaderboards) {
                val leaderBoardItemBinding = LeaderBoardItemBinding.inflate(LayoutInflater.from(context), holder, true)
                val memberships = viewModel.getMemberships(userId)
                if (memberships != null) {
                    // The memberships map is keyed by leaderboard id; the member is null when the
                    // user has no entry for that leaderboard.
                    val member = memberships[leaderboard.leaderboardId] as DsApiUserLeaderboardMember?
                    hasLeaderboard = true

                    leaderBoardItemBinding.setMember(member)
                    leaderBoardItemBinding.setLeaderboard(leaderboard)
                    leaderBoardItemBinding.setFragment(this)
                }
            }

            // While no row has been bound, the progress state from onCreateView stays on screen.
            if (hasLeaderboard) {
                updateState(null, false)
            }

            // Opens the first leaderboard only once, when the caller asked for it
            if (autoOpenFirst && leaderboards != null && !leaderboards.isEmpty()) {
                autoOpenFirst = false
                // This uses the first entry of the sorted list, not of the emitted list, so the
                // leaderboard opened is the one shown at the top.
                openLeaderboardRank(sortedLeaderboards[0].leaderboardId)
            } else {
                ViewUtils2.setupViews(rootView as ViewGroup)
            }
        })

        viewModel.errorState.observe(viewLifecycleOwner, Observer<Any?> { error ->
            (error as DsApiError?)?.let {
                // The generic message is shown only when handleApiErrors returns false for this
                // error.
                if (!handleApiErrors(true, getString(R.string.error_loading_leaderboard), null, it)) {
                    updateState(ErrorMessages.format(context, R.string.error_generic, it), false)
                }
            }
        })
    }

    fun onItemClick(v: View) {
        // The clicked view's tag must hold a Long leaderboard id; a view with no tag does nothing.
        val leaderboardId = v.tag
        leaderboardId?.let {
            openLeaderboardRank(it as Long)
        }
    }

    private fun openLeaderboardRank(leaderboardId: Long) {
        // The user name argument is passed on as is and may be null.
        LeaderBoardRankActivity.launch(helperActivity, leaderboardId, userId, getArgs().getString("com.garlevio.android.voicestorm.UserName"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)

        // When no user id argument is given, the list falls back to the signed-in session user.
        userId = getArgs().getLong("com.garlevio.android.voicestorm.UserId", (SessionManager2.getInstance().getUserId()))
        autoOpenFirst = getArgs().getBoolean("BUNDLE_AUTO_OPEN_FIRST", false)


    }

    companion object {
        private val fragmentTag = "${LeaderBoardListFragment::class.java.simpleName}.FRAGMENT_TAG"

        /**
         * No arguments are set here; the hosting activity assigns them.
         */
        fun newInstance(): LeaderBoardListFragment {
            val leaderboardListFragment = LeaderBoardListFragment()
            return leaderboardListFragment
        }
    }
}
