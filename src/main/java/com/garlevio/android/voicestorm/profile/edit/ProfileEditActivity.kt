/*
 * Hosts a ProfileEditFragment, passing the launching intent's extras to it as arguments, and lets
 * visible HelperFragments block the back press.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment

class ProfileEditActivity : HelperActivity() {

    override fun getTitleResId()= 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setNavigationIconRes(R.drawable.ic_cancel_white_24dp, R.string.close)
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // on a fresh start avoids a second copy in main_fragment.
        if (savedInstanceState == null) {
            val args = intent.extras
            val fragment = ProfileEditFragment()
            fragment.arguments = args
            supportFragmentManager.beginTransaction().add(R.id.main_fragment, fragment, ProfileEditFragment.tag).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false skips the superclass handling and reports the home item as not handled
        // here.
        if (item.itemId == android.R.id.home) {
            return false
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            val helperFragment = fragment as? HelperFragment

            // Back is swallowed, not passed to the superclass, when any visible HelperFragment
            // returns true from shouldHandleErrors.
            if (helperFragment?.isVisible == true && helperFragment.shouldHandleErrors()) {
                return
            }
        }

        super.onBackPressed()
    }
}
