package com.garlevio.android.voicestorm.category

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.feed.FeedFragment

/**
 * This class is handling the screen that shows post under a category.
 *
 * **/
class CategoryDetailActivity : HelperActivity() {


    private fun configureSystemBars() {
        // Drawing behind the system bars first lets the hidden bars leave no reserved inset space
        // when they are hidden below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)

        // Hide both status bar and navigation bar
        controller.hide(WindowInsetsCompat.Type.systemBars())

        // Set the behavior for when system bars appear (on swipe)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureSystemBars()
        setContentView(R.layout.activity_fragment_one)

        // These flags go into this activity's own intent before any fragment is created, so
        // anything reading the activity intent later sees them set to true.
        intent?.let {
            it.putExtra("com.garlevio.android.voicestorm.ShowCategoryCard", true)
            it.putExtra("com.garlevio.android.voicestorm.PreventRefresh", true)
        }
        // Check if a fragment is already present.
        val fragment: Fragment? = supportFragmentManager.fragments.firstOrNull {
            // After recreation the restored FeedFragment is found here, which keeps a second feed
            // from being stacked on the content view.
            it is FeedFragment
        }

        // Add a fragment if one doesn't already exist
        fragment ?: run {
            val newFragment = FeedFragment()
            newFragment.userVisibleHint = true
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, newFragment) // 'android.R.id.content' places it in the main container of the activity
                .commit()
        }
    }
}
