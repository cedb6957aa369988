/*
 * Runs a login flow in a Custom Tab and catches the redirect back into the app. On creation it
 * attaches an AppCustomTabHelper and registers itself with the app preferences object, keyed by
 * the scheme of the configured return URL. Once the helper reports the tab ready, the login URL is
 * opened in it. When matches sees the return URL, the tab is closed, the registration is dropped
 * and the URL goes to the config. Hiding the tab pops the login back stack, and a failed pop is
 * tried again at the next onStart.
 */
package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.os.Bundle
import app.api.StringPairMatcher
import core.AppCustomTabHelper
import android.net.Uri
import app.core.LoginWebListener as UrlConfig
import app.core.WebFragmentCallbacks
import app.locale.BitmapUtils
import app.locale.CustomTabHelper
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.TaskFragment
import common.ActionLogger

class DsCustomTabFragment : TaskFragment(), CustomTabHelper.Callback, StringPairMatcher {
  /**
   * Created in onCreate. closeCustomTab, openCustomTab and onDestroy read it, so onCreate must run
   * before any of them.
   */
  private lateinit var customTabHelper: AppCustomTabHelper
  /**
   * Set when onCustomTabHidden could not pop the back stack. onStart then tries once more and
   * clears the flag whether or not that second pop works.
   */
  private var navigationPending = false
  private var progressDialog: GenericDialogFragment? = null
  private var navigationListener: WebFragmentCallbacks? = null
  /**
   * setUrlConfig must set this before onCreate, because registerListener reads it only then and
   * skips registration while it is null.
   */
  private var urlConfig: UrlConfig? = null

  private fun initCustomTabHelper() {
    customTabHelper = AppCustomTabHelper(this)
    customTabHelper.attach(context)
    // Registered right after attach, so this fragment is registered under the return URL scheme
    // for the whole time the tab may be open.
    registerListener()
  }

  private fun launchReturnUrl(returnUrlWithParams: String) {
    runOrQueue { handleReturnUrl(returnUrlWithParams) }
  }

  private fun handleReturnUrl(returnUrlWithParams: String) {
    // The progress shown here stays up until onDestroy calls showProgress(false).
    showProgress(true)
    // Closing also unregisters this fragment from the return URL scheme before the URL is handed
    // to the config.
    closeCustomTab()
    urlConfig?.onReturnUrl(returnUrlWithParams)
  }

  private fun openCustomTab(withUrl: String?) {
    val context = context ?: return
    // When the helper is not available, this returns without opening anything.
    if (customTabHelper.isAvailable) {
      val cancelIcon = BitmapUtils.getBitmap(context, R.drawable.ic_cancel)
      val intentBuilder = customTabHelper.createIntentBuilder()
          .setCloseButtonIcon(cancelIcon)
      val customTabsIntent = intentBuilder.build()
      // Opens in its own task, kept out of history and recents
      customTabHelper.launchCustomTab(context, customTabsIntent, withUrl,
          Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
  }

  private fun registerListener() {
    urlConfig?.also { config ->
      Uri.parse(config.returnUrl).scheme?.also { scheme -> VoiceStormApp.instance.preferences.register(scheme, this) }
    }
  }

  private fun showProgress(show: Boolean) {
    if (show) {
      // The dialog is stored so that showProgress(false) can dismiss it. Each call with true
      // replaces the stored reference.
      progressDialog = GenericDialogFragment.showRetainedProgress(requireActivity(), getString(R.string.ccm_generic_progress_title), true)
    } else {
      // Uses the state-loss-tolerant dismissal because this runs from onDestroy, when state may
      // already be saved.
      progressDialog?.dismissAllowingStateLoss()
    }
  }

  private fun closeCustomTab() {
    if (customTabHelper.isAvailable) {
      customTabHelper.close(context)
    }
    // Runs even when the helper is unavailable, so onDestroy drops the registration whenever
    // urlConfig is set.
    unregisterListener()
  }

  private fun unregisterListener() {
    urlConfig?.also { config ->
      Uri.parse(config.returnUrl).scheme?.also { scheme -> VoiceStormApp.instance.preferences.unregister(scheme, this) }
    }
  }

  override fun onCustomTabReady() {
    urlConfig?.createLoginUrl?.also { openCustomTab(it) }
  }

  override fun onCustomTabClosed() {
  }

  override fun onCustomTabShown() {
  }

  override fun onCustomTabError() {
  }

  override fun onCustomTabDismissed() {
  }

  override fun onCustomTabHidden() {
    // A missing login activity counts as a failed pop.
    val popped: Boolean = LoginFragmentHelpers.getLoginActivity(this)?.popBackStack() ?: false
    ActionLogger.log(logger) { "DsCustomTabFragment: customTabHidden: ${if (popped) "navigation popped" else "CANNOT pop navigation"}" }
    if (!popped) {
      // The pop is retried in onStart, once the fragment is started again.
      navigationPending = true
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initCustomTabHelper()
  }

  override fun onDestroy() {
    super.onDestroy()
    closeCustomTab()
    showProgress(false)
  }

  override fun onStart() {
    super.onStart()
    if (navigationPending) {
      navigationPending = false
      val popped: Boolean = LoginFragmentHelpers.getLoginActivity(this)?.popBackStack() ?: false
      ActionLogger.log(logger) { "DsCustomTabFragment: onStart: ${if (popped) "navigation popped" else "CANNOT pop navigation"}" }
    }
  }

  override fun matches(forScheme: String, url: String): Boolean =
      if (url.contains(urlConfig?.returnUrl.toString())) {
        launchReturnUrl(url)
        true
      } else {
        false
      }

  fun setUrlConfig(config: UrlConfig?) {
    this.urlConfig = config
  }

  fun setNavigationListener(listener: WebFragmentCallbacks?) {
    this.navigationListener = listener
  }

  companion object {
    fun newInstance(): DsCustomTabFragment {
      return DsCustomTabFragment()
    }
  }
}
