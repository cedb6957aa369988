package com.garlevio.android.voicestorm.category

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

/**
 * This class is handling the screen that shows set of categories that are available
 * so a user can click a row and go to the category detail screen.
 *
 * **/
class CategoryDiscoveryActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if a fragment is already present.
        val fragment: Fragment? = supportFragmentManager.fragments.firstOrNull {
            // A restored list fragment is matched here after recreation, so scnMain does not
            // receive a second CategoryExploreListFragment.
            it is CategoryExploreListFragment
        }
        // Add a fragment if one doesn't already exist
        fragment ?: run {
            val newFragment = CategoryExploreListFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.scnMain, newFragment)
                .commit()
        }
    }
}
