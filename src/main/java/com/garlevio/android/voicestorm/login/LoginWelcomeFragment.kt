/*
 * Shows the first login screen: it inflates its layout, sets the activity's status bar to a fixed
 * color, and moves on to the login fragment container when the next button is pressed. Its view
 * model is scoped to the host activity and built by the shared factory.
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
import app.databinding.LoginWelcomeBinding

class LoginWelcomeFragment : HelperFragment() {

    lateinit var binding: LoginWelcomeBinding
    private val viewModel: LoginViewModel by activityViewModels { factory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = LoginWelcomeBinding.inflate(inflater, container, false)

        binding.nextButton.setOnClickListener(::onNextClicked)

        requireActivity().window.statusBarColor = Color.parseColor("#4966FF")

        return binding.root
    }

    private fun onNextClicked(view: View) {
        // Does nothing if the fragment is not hosted by a LoginActivity.
        val navHost = getLoginActivity() ?: return
        navHost.navigateTo(R.id.login_fragemtn_container)
    }

}
