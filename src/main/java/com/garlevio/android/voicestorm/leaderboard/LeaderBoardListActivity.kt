/*
 * Hosts the leaderboard list screen: on first creation it adds a LeaderBoardListFragment to the
 * fragment container and gives it the activity's intent extras as its arguments, supplies the
 * title resource, and finishes when the toolbar home button is pressed.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class LeaderBoardListActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another here would stack a duplicate list.
        if (savedInstanceState == null) {
            val fragment = LeaderBoardListFragment.newInstance()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_activity_leaderboard_list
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
}
