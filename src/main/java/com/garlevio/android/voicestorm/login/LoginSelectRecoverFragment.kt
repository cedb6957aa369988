/*
 * Shows a screen where the user picks account recovery by phone or by email, and hands that choice
 * to the login activity's navigation. Each button goes to its own destination; when
 * getLoginActivity returns null, the tap does nothing.
 */
package com.garlevio.android.voicestorm.login

import com.garlevio.android.voicestorm.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.LoginSelectRecoverBinding
import com.garlevio.android.voicestorm.activity.HelperFragment

class LoginSelectRecoverFragment : HelperFragment() {
    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same activity
     * that ask for LoginViewModel.
     */
    private val viewModel by activityViewModels<LoginViewModel> { LoginFragmentHelpers.factory }
    lateinit var binding: LoginSelectRecoverBinding
    //region Fragment Overrides
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflating from the view model's localized context, not the given inflater, makes the
        // layout's resources resolve through that context.
        binding = LoginSelectRecoverBinding.inflate(
            LayoutInflater.from(viewModel.getLocalizedContext(requireContext())), container, false
        )
        binding.phoneRecover.setOnClickListener {
            LoginFragmentHelpers.getLoginActivity(this)
                ?.navigateTo(R.id.nav_recover_phone)
        }
        binding.emailRecover.setOnClickListener {
            LoginFragmentHelpers.getLoginActivity(this)
                ?.navigateTo(R.id.nav_recover_email)
        }
        return binding.root
    }
    //endregion
}
