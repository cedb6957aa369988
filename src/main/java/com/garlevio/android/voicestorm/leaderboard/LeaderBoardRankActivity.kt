/*
 * Hosts the leaderboard rank screen, and its companion builds the navigation request for that
 * screen. onCreate does nothing more after the base class when activityDelegate reports a
 * redirect. Otherwise, on first creation, it adds a LeaderBoardRankFragment with the intent
 * extras, under that fragment's tag. launch packs the leaderboard id, user id and user name into a
 * bundle and hands it to ActivityNavigator for the Leaderboard destination.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import app.api.BundleBuilder
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity

class LeaderBoardRankActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // While redirecting, no fragment is added.
        if (activityDelegate.isRedirecting) return

        if (savedInstanceState == null) {
            val fragment = LeaderBoardRankFragment()
            fragment.arguments = intent.extras
            // The tag lets the existing fragment be found by LeaderBoardRankFragment.tag.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, LeaderBoardRankFragment.tag)
                .commit()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate runs after onCreate, so clearing the title here overrides any title set
        // during creation.
        title = null
    }

    override fun getTitleResId(): Int {
        return R.string.title_activity_leaderboard_rank
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun launch(context: Context, leaderboardId: Long, userId: Long, userName: String?) {
            // The UserId and UserName keys match the ones LeaderBoardListFragment reads from its
            // arguments.
            val bundle = BundleBuilder.create()
                .putLong("com.garlevio.android.voicestorm.LeaderboardId", leaderboardId)
                .putLong("com.garlevio.android.voicestorm.UserId", userId)
                .putString("com.garlevio.android.voicestorm.UserName", userName)
                .bundle
            // The last argument is always passed as null.
            ActivityNavigator.navigate(context, ActivityNavigator.Destination.Leaderboard, bundle, null)
        }
    }
}
