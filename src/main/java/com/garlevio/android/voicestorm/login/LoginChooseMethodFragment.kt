/*
 * Shows the login method choice screen. The activity-shared LoginViewModel decides which method
 * buttons appear and how they are labelled. Each click goes through a companion handler to the
 * login activity. onCreateView does all the setup and subscribes to error events, so unknown-host
 * errors record a result and show a no-internet snackbar. The snackbarShown flag, cleared in
 * onCreate, limits that snackbar to one showing per fragment instance, whether an error or
 * onResume triggers it.
 */
package com.garlevio.android.voicestorm.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.PrimaryButton
import com.garlevio.dscore.ui.components.snackbar
import core.AppConfig
import app.core.DsError
import app.core.WebRegFlowMode as LoginFlow
import databinding.LoginChooseMethodBinding
import app.locale.ViewUtils

open class LoginChooseMethodFragment : HelperFragment() {
  /**
   * Scoped to the activity, so other login fragments in the same activity get this same instance;
   * the factory comes from createViewModelFactory, which subclasses may override.
   */
  val viewModel by activityViewModels<LoginViewModel> { createViewModelFactory() }
  private var snackbarShown: Boolean = false
  lateinit var binding: LoginChooseMethodBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    LoginFragmentHelpers.getLoginActivity(this)?.setScreenshotProtection(
        AppConfig.getInstance().isScreenCaptureBlocked
    )
    snackbarShown = false
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Inflating through the view model's localized context makes layout strings resolve in that
    // locale rather than the device default.
    binding = LoginChooseMethodBinding.inflate(
        LayoutInflater.from(viewModel.getLocalizedContext(requireContext())),
        container,
        false
    )
    requireActivity().window.statusBarColor = Color.WHITE
    // Only events whose value is a DsError reach handleError; other values are dropped.
    viewModel.errorEvents.observe(viewLifecycleOwner) { (it.value as? DsError)?.let(this::handleError) }

    binding.backButton.setOnClickListener { onBackClick(this, it) }
    binding.bannerText.text = viewModel.getBannerText()
    viewModel.loadLogo(binding.logo)
    if (viewModel.isCreateAccountMode) {
      if (viewModel.hasPendingLogin) {
        //show both single sign on and email buttons
        setupMethodButton(binding.firstMethod, LoginRepository.LoginSource.Sso)
        setupMethodButton(binding.secondMethod, LoginRepository.LoginSource.EmailOrUserName)
        ViewUtils.setVisible(binding.secondMethod, true)
      } else {
        ViewUtils.setVisible(binding.secondMethod, true)
        when {
          viewModel.canRetryConnection -> {
            //show single sign on button
            setupMethodButton(binding.firstMethod, LoginRepository.LoginSource.Sso)
          }
          // isCreateAccountMode is already true inside this branch, so this arm runs whenever
          // canRetryConnection is false.
          viewModel.isCreateAccountMode -> {
            //show email button
            setupMethodButton(binding.firstMethod, LoginRepository.LoginSource.EmailOrUserName)
          }
        }
      }
    } else {
      // With no stored login mode the first button falls back to Sso.
      setupMethodButton(
          binding.firstMethod,
          viewModel.getStoredLoginMode() ?: LoginRepository.LoginSource.Sso
      )
      ViewUtils.setVisible(binding.secondMethod, true)
    }
    // Continue is shown only when isSphereLoaded reports true; its click starts the web flow in
    // the disambiguator mode.
    ViewUtils.setVisible(binding.continueButton, viewModel.isSphereLoaded())
    binding.continueButton.setOnClickListener { onContinueClick(this, it) }

    ViewUtils.setVisible(binding.customCommunity.root, viewModel.hasCustomCommunity)
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume; snackbarShown keeps repeated resumes from showing the snackbar again.
    if (viewModel.isSuccessfulLogin()) {
      showNoInternetSnackbar()
    }
  }

  open fun createViewModelFactory(): LoginViewModelFactory {
    return LoginFragmentHelpers.factory
  }

  /**
   * Only unknown-host errors are handled here: -10 goes to setLoginResult before the snackbar, and
   * other errors are ignored.
   */
  private fun handleError(error: DsError) {
    if (error.isUnknownHostError()) {
      viewModel.setLoginResult(-10)
      showNoInternetSnackbar()
    }
  }

  /**
   * Sso buttons get a localized label with ssoHint filled in and start the SSO flow; email buttons
   * use headerTitle and open the username screen; any other source leaves the button as the layout
   * defines it.
   */
  private fun setupMethodButton(button: PrimaryButton, forMethod: LoginRepository.LoginSource) {
    when(forMethod) {
      LoginRepository.LoginSource.Sso -> {
        button.text = viewModel.getLocalizedContext(requireContext())
            .getString(R.string.continue_with_sso, viewModel.ssoHint)
        button.setOnClickListener { onSsoClick(this, it) }
      }

      LoginRepository.LoginSource.EmailOrUserName -> {
        button.text = viewModel.headerTitle
        button.setOnClickListener { onEmailClick(this, it) }
      }

      else -> { }
    }
  }

  /**
   * The flag is set before showing, so later calls do nothing until onCreate clears it.
   */
  private fun showNoInternetSnackbar() {
    if (!snackbarShown) {
      snackbarShown = true
      view?.let {
        snackbar(it) {
          showError { message = (viewModel.getLocalizedContext(requireContext())
              .getString(R.string.error_no_internet_connection)) }
        }
      }
    }
  }


  companion object {
    private fun onBackClick(fragment: LoginChooseMethodFragment, @Suppress("UNUSED_PARAMETER") v: View) {
      LoginFragmentHelpers.getLoginActivity(fragment)?.onBackPressed()
    }
    private fun onContinueClick(fragment: LoginChooseMethodFragment, @Suppress("UNUSED_PARAMETER") v: View) {
      LoginFragmentHelpers.getLoginActivity(fragment)?.startWebRegFlow(fragment.viewModel.getDisambiguatorMode())
    }
    private fun onSsoClick(fragment: LoginChooseMethodFragment, @Suppress("UNUSED_PARAMETER") v: View) {
      // The SSO flow starts only after the community loads successfully; on failure the click does
      // nothing further.
      fragment.viewModel.ensureCommunityLoaded { success: Boolean ->
        if (success) {
          LoginFragmentHelpers.getLoginActivity(fragment)?.startWebRegFlow(LoginFlow.SsoSignIn)
        }
      }
    }
    private fun onEmailClick(fragment: LoginChooseMethodFragment, @Suppress("UNUSED_PARAMETER") v: View) {
      LoginFragmentHelpers.getLoginActivity(fragment)?.navigateTo(R.id.loginUsernameFragment)
    }
  }

}
