/*
 * Runs a login flow in an external app and catches the redirect back. On creation it registers
 * itself with the app preferences object, keyed by the scheme of the configured return URL, and
 * fires an ACTION_VIEW intent for the login URL. Its view shows a back button, title, logo and
 * loading indicator. When matches sees the return URL, it shows progress, drops the registration
 * and passes the URL to the config.
 */
package com.garlevio.android.voicestorm.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.StringPairMatcher
import app.core.LoginWebListener as UrlConfig
import databinding.FragmentWebBrowserBinding
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment

class DsWebBrowserFragment : HelperFragment(), StringPairMatcher {
  private var binding: FragmentWebBrowserBinding? = null
  private var progressDialog: GenericDialogFragment? = null
  /**
   * When this is null, registration, the browser launch, the title and the logo are all skipped,
   * and the footer stays hidden.
   */
  private var urlConfig: UrlConfig? = null

  private fun handleBackClick(view: View) {
    // Back handling is delegated to the login activity, and nothing happens when that activity is
    // not found.
    LoginFragmentHelpers.getLoginActivity(this)?.onBackPressed()
  }

  private fun handleReturnUrl(returnUrlWithParams: String) {
    // Unlike the Custom Tab fragment, this handles the URL directly without runOrQueue, and
    // nothing here closes the external app.
    showProgress(true)
    unregisterListener()
    urlConfig?.onReturnUrl(returnUrlWithParams)
  }

  private fun openInBrowser(withUrl: String?) {
    // Hands the login URL to the app the system resolves for ACTION_VIEW on that URI.
    val i = Intent(Intent.ACTION_VIEW).setData(Uri.parse(withUrl))
    startActivity(i)
  }

  private fun registerListener() {
    urlConfig?.also { config ->
      Uri.parse(config.returnUrl).scheme?.also { scheme -> VoiceStormApp.instance.preferences.register(scheme, this) }
    }
  }

  private fun showProgress(show: Boolean) {
    if (show) {
      progressDialog = GenericDialogFragment.showRetainedProgress(requireActivity(), getString(R.string.ccm_generic_progress_title), true)
    } else {
      progressDialog?.dismissAllowingStateLoss()
    }
  }

  private fun unregisterListener() {
    urlConfig?.also { config ->
      Uri.parse(config.returnUrl).scheme?.also { scheme -> VoiceStormApp.instance.preferences.unregister(scheme, this) }
    }
  }

  override fun matches(forScheme: String, url: String): Boolean =
      if (url.contains(urlConfig?.returnUrl.toString())) {
        handleReturnUrl(url)
        true
      } else {
        false
      }

  fun setUrlConfig(config: UrlConfig?) {
    this.urlConfig = config
  }

  /**
   * urlConfig must be set before this runs, because both the listener scheme and the login URL
   * come from it. The browser is launched only on first creation, not when restored from saved state.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    registerListener()
    if (savedInstanceState == null) {
      urlConfig?.createLoginUrl?.also { openInBrowser(it) }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val binding = FragmentWebBrowserBinding.inflate(inflater, container, false)

    binding.backButton.setOnClickListener { view: View -> handleBackClick(view) }
    binding.titleText.text = urlConfig?.getTitle()
    urlConfig?.loadLogo(binding.logo)
    // The footer shows only when isDefaultCommunity is true. False or a null config hides it.
    binding.footer.root.visibility = if (urlConfig?.isDefaultCommunity == true) View.VISIBLE else View.GONE

    binding.loadingIndicator.start()

    this.binding = binding
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // Dismisses the progress started by handleReturnUrl, and also unregisters in case no return
    // URL ever arrived.
    showProgress(false)
    unregisterListener()
  }

  companion object {
    fun newInstance(): DsWebBrowserFragment {
      return DsWebBrowserFragment()
    }
  }
}
