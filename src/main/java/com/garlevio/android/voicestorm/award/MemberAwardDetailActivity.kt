/*
 * Shows the detail screen for one member award. start packs the user id and award index into
 * extras and opens the screen through ActivityNavigator. onCreate hands those same extras to
 * MemberAwardDetailFragment as its arguments. The Up button finishes the activity.
 */
package com.garlevio.android.voicestorm.award

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import app.api.BundleBuilder
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity

class MemberAwardDetailActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing fragment and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.member_award_detail_fragment_container,
                    MemberAwardDetailFragment.newInstance().apply {
                        // The whole intent extras bundle becomes the fragment's arguments, so the
                        // keys written in start are the ones the fragment reads.
                        arguments = intent.extras
                    },
                    MemberAwardDetailFragment.getFragmentTag()
                )
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        fun start(context: Context, userId: Long, memberAwardIndex: Int) {
            // These key strings must match the ones MemberAwardDetailFragment.onCreate reads back.
            val extras = BundleBuilder.of()
                .putInt("com.garlevio.android.voicestorm.MemberAwardIndex", memberAwardIndex)
                .putLong("com.garlevio.android.voicestorm.UserId", userId)
                .bundle
            ActivityNavigator.navigate(context, ActivityNavigator.Destination.MemberAward, extras, null)
        }
    }
}
