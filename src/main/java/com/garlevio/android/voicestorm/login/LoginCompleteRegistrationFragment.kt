/*
 * Shows the last registration step. onCreate reads an email and a user name from the fragment
 * arguments. The register button passes both to the login activity to start the default web
 * registration flow, and the back button defers to the activity's back handling.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import app.core.WebRegFlowMode as LoginFlow
import databinding.LoginCompleteRegistrationBinding

class LoginCompleteRegistrationFragment : HelperFragment() {
  /**
   * Shared with the other login fragments of the activity and built by the factory from
   * createViewModelFactory.
   */
  private val viewModel by activityViewModels<LoginViewModel> { createViewModelFactory() }
  private lateinit var binding: LoginCompleteRegistrationBinding

  private var email: String? = null
  private var userName: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Either value is null when its key is missing and is then passed on as null.
    email = args.getString("com.garlevio.android.voicestorm.Email", null)
    userName = args.getString("com.garlevio.android.voicestorm.UserName", null)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = LoginCompleteRegistrationBinding.inflate(
        LayoutInflater.from(viewModel.getLocalizedContext(requireContext())),
        container,
        false
    )
    binding.backButton.setOnClickListener { onBackClick(this, it) }
    binding.registerButton.setOnClickListener { onRegisterClick(this, it) }
    return binding.root
  }

  open fun createViewModelFactory(): LoginViewModelFactory {
    return LoginFragmentHelpers.factory
  }

  companion object {

    private fun onBackClick(fragment: LoginCompleteRegistrationFragment, @Suppress("UNUSED_PARAMETER") v: View) {
      LoginFragmentHelpers.getLoginActivity(fragment)?.onBackPressed()
    }

    private fun onRegisterClick(fragment: LoginCompleteRegistrationFragment, @Suppress("UNUSED_PARAMETER") v: View) {
      // The values read in onCreate go to the flow unchanged; if getLoginActivity returns null the
      // click does nothing.
      LoginFragmentHelpers.getLoginActivity(fragment)?.startWebRegFlow(LoginFlow.Default, fragment.email, fragment.userName)
    }
  }
}
