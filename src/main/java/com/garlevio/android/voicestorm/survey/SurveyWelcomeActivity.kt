/*
 * Activity that hosts SurveyWelcomeFragment, passing the intent extras as its arguments. It
 * returns early while the delegate is redirecting and adds the fragment only when there is no
 * saved state, so a recreated activity keeps the restored instance. Pressing home finishes the
 * activity.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

public class SurveyWelcomeActivity : HelperActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (activityDelegate.isRedirecting) return

    if (savedInstanceState == null) {
      val welcomeFragment: Fragment = SurveyWelcomeFragment()
      welcomeFragment.arguments = intent.extras
      supportFragmentManager.beginTransaction()
        .add(R.id.activity_container_fragment, welcomeFragment, SurveyWelcomeFragment.getFragmentTag()).commit()
    }
  }


  /**
   * Supplies the toolbar title resource for this screen.
   */
  override fun getTitleResId(): Int {
    return R.string.complete_survey
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    if (id == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }
}
