/*
 * Hosts the public community feed by adding a feed fragment once a community is known. onCreate
 * reads a sphere id from the launch extras and builds the view model. It then picks one source: a
 * sphere already present in the app config, a lookup by sphere id, or a search by the custom
 * community restriction. showCommunityResult acts only on success, applying locale and theme and
 * adding the fragment. If no source applies or the result is not a success, no fragment is added.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.core.CommunityRepository
import app.api.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.TermsDialogFragment
import core.AppConfig
import restrictions.AppRestrictions
import app.locale.LanguageManager

class PublicFeedActivity : HelperActivity() {

  private lateinit var publicFeedViewModel: PublicFeedViewModel
  private lateinit var findCommunityLiveData: LiveData<Result>
  private var intentExtras: Bundle? = null
  /**
   * Stays 0 when the extra is absent, since getLong defaults to 0; only positive ids trigger the
   * lookup by id.
   */
  private var sphereId: Long = 0

  companion object {
    private lateinit var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Returning here also skips the colour setup and leaves publicFeedViewModel uninitialized.
    if (activityDelegate.isRedirecting) return

    updateNavigationIcon(true)

    intentExtras = intent.extras

    if (intentExtras != null) {
      sphereId = intentExtras!!.getLong("com.garlevio.android.voicestorm.SphereId")
    }

    viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.instance, CommunityRepository.instance)
    publicFeedViewModel = viewModelFactory.create(PublicFeedViewModel::class.java) as PublicFeedViewModel

    // Runs only while no feed fragment exists; after recreation the fragment manager restores an added feed
    // fragment, so adding it again would duplicate it.
    if (supportFragmentManager.findFragmentByTag(PublicFeedFragment.fragmentTag) == null) {

      val isFeedPublic = AppConfig.getInstance().sphere != null
      if (isFeedPublic) {
        // Config already holds a sphere, so success is reported without any lookup.
        showCommunityResult(Result.success(null))
      } else if (0L < sphereId) {
        findCommunityLiveData = publicFeedViewModel.getSphere(sphereId)
        findCommunityLiveData.observe(this, androidx.lifecycle.Observer {
          // Detaches before handling, so only the first emitted result can add a fragment.
          findCommunityLiveData.removeObservers(this)
          showCommunityResult(it)
        })
      } else if (!TextUtils.isEmpty(AppRestrictions.getCustomCommunity())) {
        findCommunityLiveData = publicFeedViewModel.searchCommunities(AppRestrictions.getCustomCommunity())
        findCommunityLiveData.observe(this, androidx.lifecycle.Observer {
          findCommunityLiveData.removeObservers(this)
          showCommunityResult(it)
        })
      }
    }

    setPrimaryColor(Color.WHITE)
    setStatusBarColor2(Color.WHITE)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      com.garlevio.android.voicestorm.R.id.menu_mobile_terms -> {
        val dialogFragment: TermsDialogFragment = TermsDialogFragment()
        // Shares the launch extras, so the dialog receives the same sphere id as the feed
        // fragment.
        dialogFragment.arguments = intentExtras
        dialogFragment.show((asContext() as FragmentActivity).supportFragmentManager, TermsDialogFragment.fragmentTag)
      }
      else -> {
      }
    }
    return super.onOptionsItemSelected(item)
  }

  fun showCommunityResult(result: Result) {
    // Failed results are ignored, leaving the title unchanged and no fragment.
    if (result is Result.Success) {
      title = AppConfig.getInstance().community.translatedName

      LanguageManager.applySettings(asContext())
      LanguageManager.updateActivityLocale2(asContext())

      val masterFragment = PublicFeedFragment()
      masterFragment.arguments = intentExtras
      // commitAllowingStateLoss lets the add proceed even after the activity state has been saved.
      supportFragmentManager.beginTransaction().add(com.garlevio.android.voicestorm.R.id.contentFragment, masterFragment, PublicFeedFragment.fragmentTag).commitAllowingStateLoss()
      applyThemeColors()
    }
  }
}
