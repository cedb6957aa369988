/*
 * Hosts the content language picker and sends the back button through it first. Pending checkbox
 * edits then bring up the discard prompt instead of closing the screen.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class ContentLanguageActivity : HelperActivity() {

    override fun getTitleResId(): Int {
        return R.string.activity_title_language_content_language_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activityDelegate.isRedirecting) return
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it under the same tag, which onBackPressed relies on.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, ContentLanguageFragment(), ContentLanguageFragment.getFragmentTag())
                .commit()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(
            ContentLanguageFragment.getFragmentTag()
        ) as ContentLanguageFragment
        if (fragment.shouldHandleErrors()) return
        super.onBackPressed()
    }
}
