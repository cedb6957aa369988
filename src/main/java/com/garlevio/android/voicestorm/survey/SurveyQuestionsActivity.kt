/*
 * Activity that hosts SurveyQuestionsFragment and hands it the launching intent's extras as
 * arguments. It stops right after super.onCreate while the delegate is redirecting. The fragment
 * is added only on a fresh start, because the fragment manager restores it after recreation. The
 * toolbar shows a tinted close icon, and home finishes the activity.
 */
package com.garlevio.android.voicestorm.survey

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperActivity

public class SurveyQuestionsActivity : HelperActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (activityDelegate.isRedirecting) return

    if (savedInstanceState == null) {
      val questionsFragment: Fragment = SurveyQuestionsFragment()
      questionsFragment.arguments = intent.extras
      supportFragmentManager.beginTransaction()
        .add(R.id.activity_container_fragment, questionsFragment, SurveyQuestionsFragment.fragmentTag).commit()
    }
    // close icon as navigation icon, tinted with the toolbar colors
    setNavigationIconRes(R.drawable.ic_close, R.string.icon_cross)
    refreshToolbarTint()
  }

  /**
   * Supplies the toolbar title resource for this screen.
   */
  override fun getTitleResId(): Int {
    return R.string.ds_finish_later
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
