/*
 * Hosts the display language fragment and routes the back button through it. The back press is
 * consumed whenever the fragment's shouldHandleErrors returns true.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class DisplayLanguageActivity : HelperActivity() {

    override fun getTitleResId(): Int {
        return R.string.activity_title_language_display_language_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activityDelegate.isRedirecting) return
        // The fragment is added only on first creation. On recreation the restored instance keeps
        // the tag that onBackPressed searches for.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.content_frame,
                    DisplayLanguageFragment(),
                    DisplayLanguageFragment.getFragmentTag()
                )
                .commit()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(
            DisplayLanguageFragment.getFragmentTag()
        ) as DisplayLanguageFragment
        // A true result means the fragment has taken over the back press, so the default finish is
        // skipped.
        if (fragment.shouldHandleErrors()) return
        super.onBackPressed()
    }
}
