/*
 * Hosts the language settings fragment and hands it the launching intent's extras as its
 * arguments. The Up button always closes the screen with RESULT_OK.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import android.view.MenuItem
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class LanguageSettingActivity : HelperActivity() {

    override fun getTitleResId(): Int {
        return R.string.activity_title_language_setting_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activityDelegate.isRedirecting) return
        if (savedInstanceState == null) {
            val intent = intent
            val fragment = LanguageSettingFragment().apply {
                // The fragment sees whatever extras the caller put on the intent. This is set only
                // on first creation, since a restored fragment keeps its own arguments.
                arguments = intent.extras
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.content_frame, fragment, LanguageSettingFragment.tag())
                .commit()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up button ends with RESULT_OK but no result data. Any other menu item falls
            // through to the default handling.
            android.R.id.home -> {
                setResult(RESULT_OK)
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
