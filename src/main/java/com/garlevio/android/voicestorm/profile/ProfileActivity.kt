/*
 * Shows the profile screen by adding a ProfileViewFragment that receives the launching intent's
 * extras. The fragment is added only on first creation, and nothing is set up while the activity
 * delegate is redirecting. The up button either navigates home or finishes, depending on whether
 * this activity is on top.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem

import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity

class ProfileActivity : HelperActivity() {
    override fun getTitleResId(): Int = R.string.title_activity_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate is redirecting elsewhere, so no fragment is added to a screen that is
        // leaving.
        if (activityDelegate.isRedirecting) return
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            var profileViewFragment = ProfileViewFragment.newInstance()
            profileViewFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.ac_main_fragment_container,
                    profileViewFragment, ProfileViewFragment.fragmentTag
                )
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // When isTopActivity reports this class, finishing would leave nothing to go back to,
            // so the app navigates home with a slide animation instead.
            if (isTopActivity(ProfileActivity::class.java)) {
                ActivityNavigator.navigate(this, ActivityNavigator.Destination.Home, null)
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
            } else {
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
