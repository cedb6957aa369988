/*
 * Shows a member's profile, assembled from three sources that arrive on their own schedules. A
 * one-shot load through ProfileTaskFragment fills the header in onUserLoaded. RankingViewModel's
 * profile containers fill the details and awards. Its ranking and leaderboard LiveData fill the
 * leaderboard rows. onCreate fixes userId and gets the view model, and onCreateView inflates,
 * subscribes and only then calls load. bindRanking is called from every source, because it needs
 * both the ranking map and the container's hidden list, whichever comes last. Coming back from the
 * profile editor with RESULT_OK runs load again.
 */
package com.garlevio.android.voicestorm.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.databinding.FragmentProfileBinding2
import app.databinding.ItemAwardBadgeBinding
import app.databinding.ItemProfileFieldBinding
import app.databinding.ItemProfileLeaderboardBinding
import app.databinding.ProfileHeaderBinding2
import app.locale.AvatarLoader
import app.profile.ProfileContainer
import app.profile.RankingViewModel
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity
import com.garlevio.android.voicestorm.profile.edit.ProfileEditActivity
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import config.SessionManager2
import core.AppConfig
import repository.ProfileRepository
import repository.RankingState

/**
 * A member's profile: picture, name and title (ProfileTaskFragment loads the member), the details
 * and awards of their profile (ProfileRepository), and their rank on each leaderboard they are on
 * (RankingViewModel). The member is the UserId argument, or the signed-in member without one; on
 * their own profile the menu opens the profile editor.
 */
class ProfileViewFragment : HelperFragment() {
    /**
     * Stays 0 until onCreate reads it; isOwnProfile and every binder compare against it.
     */
    private var userId: Long = 0
    /**
     * Null until onUserLoaded succeeds; until then a leaderboard row opens its board with no
     * display name.
     */
    private var user: DsApiUser? = null
    /**
     * The profile container whose userId matches, kept so bindRanking can drop its hidden
     * leaderboards; null until the profiles LiveData delivers one.
     */
    private var container: ProfileContainer? = null
    private lateinit var binding: FragmentProfileBinding2
    private lateinit var header: ProfileHeaderBinding2
    private lateinit var rankingViewModel: RankingViewModel

    /**
     * Read against the session on every access, not cached.
     */
    private val isOwnProfile: Boolean
        get() = userId == SessionManager2.getInstance().userId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the argument the signed-in member is shown, so opening one's own profile needs
        // no extras.
        userId = args.getLong("com.garlevio.android.voicestorm.UserId", SessionManager2.getInstance().userId)
        // Only the own profile gets an options menu, so only there can the edit item appear.
        setHasOptionsMenu(isOwnProfile)
        // Scoped to this fragment, so ranking state outlives a recreated view and load can tell
        // whether it already belongs to this member.
        rankingViewModel = ViewModelProviders.of(this).get(RankingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentProfileBinding2.inflate(inflater, container, false)
        // Attached straight into the profileHeader container (attachToParent true), so nothing
        // else adds it.
        header = ProfileHeaderBinding2.inflate(inflater, binding.profileHeader, true)
        // Observers go first so values published by load reach them; tied to viewLifecycleOwner,
        // they stop when the view is destroyed.
        observeViewModel()
        load()
        return binding.root
    }

    private fun load() {
        // The callback names onUserLoaded by a string, as does the retry inside onUserLoaded, so
        // renaming that method means changing both strings.
        ProfileTaskFragment.getOrCreateFragment(parentFragmentManager).loadUserProfile(userId, createCallback("onUserLoaded"))
        ProfileRepository.refreshUser(userId)
        // Ranking state is replaced only when leaderboards are on and the view model holds another
        // member's state. For example, state for member 7 while showing member 9 becomes
        // RankingState(9). A recreated view for the same member keeps what is already loaded.
        if (AppConfig.getInstance().settings.enableLeaderboards && rankingViewModel.getState()?.userId != userId) {
            rankingViewModel.setState(RankingState(userId))
            rankingViewModel.setSelectedLeaderboard(userId)
        }
    }

    private fun observeViewModel() {
        // The LiveData itself may be null, and then no progress is shown; a null or false value
        // hides the indicator.
        rankingViewModel.loadingLiveData?.observe(viewLifecycleOwner) { loading ->
            binding.progress.visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        // The list can hold containers of several members; only this member's is bound, and its
        // hidden leaderboards change which ranking rows appear.
        rankingViewModel.profilesLiveData.observe(viewLifecycleOwner) { profiles ->
            profiles?.firstOrNull { it?.userId == userId }?.let {
                container = it
                bindProfile(it)
                bindRanking()
            }
        }
        // The emitted values are ignored because bindRanking reads the ranking and the
        // leaderboards from the view model itself.
        rankingViewModel.rankingLiveData.observe(viewLifecycleOwner) { bindRanking() }
        rankingViewModel.leaderboardLiveData.observe(viewLifecycleOwner) { bindRanking() }
    }

    @CallbackKeep
    private fun onUserLoaded(response: DsApiResponse<*>?) {
        // On failure the header is left as it is and the error handler gets a fresh callback to
        // this method as its retry.
        if (!DsApiUtilities.isSuccess(response)) {
            handleApiErrors(true, getString(R.string.error_loading_profile), createCallback("onUserLoaded"), response?.error)
            return
        }
        // A successful load is taken to carry a DsApiUser.
        val loaded = response!!.result as DsApiUser
        user = loaded
        header.nameText.text = DsApiUtilities.getUserDisplayName(requireContext(), loaded)
        header.titleText.text = loaded.title
        // On the own profile the session user's pictures are used, and the loaded user's only when
        // the session user has none.
        val images = if (isOwnProfile) SessionManager2.getInstance().user?.profilePictureImages ?: loaded.profilePictureImages
        else loaded.profilePictureImages
        // Uses the first non-empty entry in the map's iteration order, or the placeholder when
        // there is none.
        AvatarLoader.loadProfileImage(header.profileImage, images?.values?.firstOrNull { it.isNotEmpty() }, R.drawable.ic_placeholder_default_user)
        bindRanking()
    }

    private fun bindProfile(profile: ProfileContainer) {
        val inflater = LayoutInflater.from(context)
        // bindProfile runs on every matching profiles emission, so old rows are removed first or
        // they would pile up.
        binding.profileFields.removeAllViews()
        profile.profile.details.orEmpty().forEach { details ->
            val field = ProfileField.create(requireContext(), details) ?: return@forEach
            val row = ItemProfileFieldBinding.inflate(inflater, binding.profileFields, true)
            row.fieldName.text = field.name
            row.fieldValue.text = field.joinValues()
            // People entries (manager, reports) open the first person's profile.
            if (field.userIds.isNotEmpty()) {
                row.root.setOnClickListener { ActivityNavigator.openUserProfile(context, field.userIds[0]) }
            }
        }
        val awards = profile.profile.awards.orEmpty()
        // The awards heading is hidden when there are no awards.
        binding.awardsTitle.visibility = if (awards.isEmpty()) View.GONE else View.VISIBLE
        binding.profileAwards.removeAllViews()
        awards.forEachIndexed { index, award ->
            val row = ItemAwardBadgeBinding.inflate(inflater, binding.profileAwards, true)
            row.awardIcon.userAwardResponse = award
            row.awardTitle.text = award.title
            // The detail screen gets the member and the award's position in this list, not the
            // award itself.
            row.root.setOnClickListener { MemberAwardDetailActivity.start(requireContext(), userId, index) }
        }
    }

    /** The leaderboards the member is ranked on, ranked ones first; a row opens the board at the member. */
    private fun bindRanking() {
        // Called from observers and the load callback, which can come before onCreateView has set
        // binding; without this guard the lateinit read would throw.
        if (!this::binding.isInitialized) return
        binding.profileLeaderboards.removeAllViews()
        // The map is keyed by leaderboard id. A null map, meaning no ranking for this member yet,
        // leaves the section empty.
        @Suppress("UNCHECKED_CAST")
        val ranks = rankingViewModel.getRankingMap(userId) as Map<Long, DsApiUserLeaderboardMember>?
        val hidden = container?.hiddenLeaderboards.orEmpty()
        // Keeps the view model's sorted order and drops nulls, boards the member has no rank on
        // and boards the container hides. For example, sorted [A, B, C] with ranks for A and C and
        // C hidden leaves only A.
        val ranked = if (ranks == null) emptyList() else rankingViewModel.getSortedLeaderboards(userId).orEmpty()
            .filterNotNull().filter { ranks.containsKey(it.leaderboardId) && !hidden.contains(it.leaderboardId) }
        binding.leaderboardsTitle.visibility = if (ranked.isEmpty()) View.GONE else View.VISIBLE
        val inflater = LayoutInflater.from(context)
        ranked.forEach { leaderboard ->
            val row = ItemProfileLeaderboardBinding.inflate(inflater, binding.profileLeaderboards, true)
            row.nameText.text = leaderboard.title
            // Both !! hold because ranked is only non-empty when ranks is non-null, and every kept
            // board passed containsKey.
            row.rankText.text = getString(R.string.profile_rank, ranks!![leaderboard.leaderboardId]!!.rank)
            row.root.setOnClickListener {
                // The name is read at tap time, so a user loaded after the rows were built is
                // still passed.
                val name = user?.let { DsApiUtilities.getUserDisplayName(requireContext(), it) }
                LeaderBoardRankActivity.launch(requireContext(), leaderboard.leaderboardId, userId, name)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_profile_view, menu)
        // Called after the edit item is inflated, so the refresh covers it.
        helperActivity?.refreshMenuTint()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit_profile) {
            // The request code is matched in onActivityResult to reload after an edit.
            startActivityForResult(Intent(requireContext(), ProfileEditActivity::class.java), REQUEST_CODE_EDIT_PROFILE)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a finished edit reloads. load fetches the user and repository data again but keeps
        // the ranking, since the member is unchanged.
        if (requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
            load()
        }
    }

    companion object {
        private const val REQUEST_CODE_EDIT_PROFILE = 1112

        /**
         * Class name plus a suffix, one tag per fragment class.
         */
        val fragmentTag: String = ProfileViewFragment::class.java.name + ".FRAGMENT_TAG"

        fun newInstance(): ProfileViewFragment = ProfileViewFragment()
    }
}
