/*
 * Shows the notification settings screen by placing a NotificationSettingsFragment into the
 * activity's fragment container on first creation.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class NotificationSettingsActivity : HelperActivity() {
    override fun getTitleResId() = R.string.kMobile_NotificationSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When activityDelegate reports a redirect, onCreate returns here and no fragment is
        // added.
        activityDelegate.isRedirecting && return

        // After recreation the fragment manager restores the fragment under its tag, so adding it
        // again would create a second copy.
        if (savedInstanceState == null) {
            val fragment: Fragment = NotificationSettingsFragment()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.activity_fragment_container, fragment, NotificationSettingsFragment.fragmentTag)
            fragmentTransaction.commit()
        }
    }
}
