package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.R
import databinding.LoginRecoverSentBinding
import com.garlevio.android.voicestorm.activity.HelperFragment

// Shown once a recovery email has been sent.
class LoginRecoverSentFragment : HelperFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: LoginRecoverSentBinding

    // The viewmodel tied to this fragment follows the lifetime of the activity.
    private val viewModel: LoginViewModel by activityViewModels { LoginFragmentHelpers.factory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localizedContext = viewModel.getLocalizedContext(requireContext())
        // Inflated with the view model's localized context, the same way as the email entry
        // screen.
        binding = LoginRecoverSentBinding.inflate(LayoutInflater.from(localizedContext), container, false)
        binding.resendButton.setOnClickListener { v: View -> onResendClick(v) }
        binding.backButton.setOnClickListener { v: View -> onBackClick(v) }

        return binding.root
    }


    // region OnClicks

    private fun onResendClick(v: View) {
        // Return to the email entry page, allowing the user to send again.
        LoginFragmentHelpers.getLoginActivity(this)?.navigateTo(R.id.nav_recover_email)
    }

    /**
     * Does nothing if getLoginActivity returns null for this fragment.
     */
    private fun onBackClick(v: View) {
        LoginFragmentHelpers.getLoginActivity(this)?.onBackPressed()
    }

    // endregion OnClicks
}
