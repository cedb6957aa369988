/*
 * Hosts ImageCropFragment in the activity's fragment container and passes the launching intent's
 * extras to it as arguments, so the fragment can read the image Uri. The navigation icon becomes a
 * close button. Pressing it finishes the activity without setting a result. Only the fragment's
 * Done action sets RESULT_OK.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

class ImageCropActivity : HelperActivity() {
    override fun getTitleResId() = R.string.kMobile_Crop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationIconRes(R.drawable.ic_close, R.string.kMobile_Close)
        if (savedInstanceState == null) {
            val fragment: Fragment = ImageCropFragment()
            // The fragment reads the source image Uri from these arguments.
            fragment.arguments = intent.extras
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.activity_fragment_container, fragment, ImageCropFragment.fragmentTag)
            fragmentTransaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home item is the close icon set above. Finishing here leaves the default result,
            // so the caller does not get RESULT_OK.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
