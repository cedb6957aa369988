/*
 * Hosts PasswordSettingFragment in the main_fragment container and passes the launching intent's
 * extras to it as arguments. Nothing is set up when the activity delegate is redirecting. The home
 * button closes the screen with RESULT_OK.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class PasswordSettingActivity : HelperActivity() {
    override fun getTitleResId(): Int {
        return R.string.spacesTabPassword
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activityDelegate.isRedirecting) {
            return
        }
        // Added only on first creation, because after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            val passwordFragment: Fragment = PasswordSettingFragment()
            passwordFragment.arguments = intent.extras
            val ft = getSupportFragmentManager().beginTransaction()
            ft.add(
                R.id.main_fragment,
                passwordFragment,
                PasswordSettingFragment.tag
            )
            ft.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
