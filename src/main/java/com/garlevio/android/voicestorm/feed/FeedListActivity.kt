/*
 * Hosts a FeedFragment and passes it the launching intent's extras, plus a FeedList flag set to
 * true, as its arguments.
 */
package com.garlevio.android.voicestorm.feed

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class FeedListActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPrimaryColor(ContextCompat.getColor(this, R.color.voicestorm_primary_color))
        val fragment: Fragment = FeedFragment()
        // The flag is put on the intent before its extras are copied, so the fragment's arguments
        // include it.
        intent.putExtra("com.garlevio.android.voicestorm.FeedList", true)
        fragment.arguments = intent.extras
        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.contentFragment, fragment).commit()
        }
        setToolbarLogoVisibility(View.VISIBLE)
    }
}
