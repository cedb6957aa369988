/*
 * Hosts the user directory list. On a fresh start it creates the fragment with the launching
 * intent's extras and adds it under a fixed tag. After recreation it finds that same fragment
 * again by the tag, and it passes quick-scroll taps on to it.
 */
package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class UserDirectoryActivity : HelperActivity() {
    private lateinit var fragment: UserDirectoryFragment

    override fun getTitleResId(): Int {
        return R.string.title_screen_user_directory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activityDelegate.isRedirecting) {
            return
        }

        if (savedInstanceState == null) {
            fragment = UserDirectoryFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.frament_container, fragment, UserDirectoryFragment.fragmentTag).commit()
        } else {
            // The fragment manager restores the added fragment by itself, so only the reference is
            // looked up here, using the same tag that was passed to add.
            fragment = supportFragmentManager.findFragmentByTag(UserDirectoryFragment.fragmentTag) as UserDirectoryFragment
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun quickScroll(view: View) {
        fragment.searchFromTag(view)
    }
}
