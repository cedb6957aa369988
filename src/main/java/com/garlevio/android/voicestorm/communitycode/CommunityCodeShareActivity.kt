/*
 * Hosts the community-code share screen by placing a single CommunityCodeShareFragment into the
 * activity's fragment placeholder.
 */
package com.garlevio.android.voicestorm.communitycode

import android.os.Bundle
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class CommunityCodeShareActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores any existing fragment, so adding only
        // when none is found avoids stacking a duplicate.
        if (supportFragmentManager.fragments.find { it is CommunityCodeShareFragment } == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.master__fragment_placeholder, CommunityCodeShareFragment())
                .commit()
        }
    }
}
