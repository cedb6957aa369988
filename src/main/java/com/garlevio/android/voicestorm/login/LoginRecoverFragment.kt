package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.R
import app.core.DsError
import databinding.LoginRecoverBinding
import app.locale.ErrorMessages
import util.Event as EventFlag
import app.locale.ViewUtils
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.snackbar

// Fragment for when a user needs to recover this account.
class LoginRecoverFragment : HelperFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: LoginRecoverBinding

    // The viewmodel tied to this fragment follows the lifetime of the activity.
    private val viewModel: LoginViewModel by activityViewModels { LoginFragmentHelpers.factory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate through the view model's localized context rather than the inflater passed in,
        // so the layout resolves its resources against that context.
        val localizedContext = viewModel.getLocalizedContext(requireContext())
        binding = LoginRecoverBinding.inflate(LayoutInflater.from(localizedContext), container, false)

        // email input, submit
        binding.titleText.text = viewModel.getRecoverPasswordTitle()
        binding.descriptionText.text = viewModel.recoverPasswordDescription
        binding.emailInput.hint = viewModel.getDefaultEmailHint()
        // The submit button is enabled only while LoginInputUtils.canSubmit accepts the current
        // text.
        binding.emailInput.addOnTextChangedListener { text ->
            binding.submitButton.isEnabled = LoginInputUtils.canSubmit(text)
        }
        // Listen for hitting the keyboard "go".
        binding.emailInput.setOnEditorAction { submitFromKeyboard() }
        binding.submitButton.setOnClickListener { v: View -> onSubmitClick(v) }

        // back button
        binding.backButton.setOnClickListener { v: View -> onBackClick(v) }


        // Bound to viewLifecycleOwner, so the observer is dropped with this view even though the
        // view model outlives it. Events carrying a null error are ignored.
        viewModel.errorEvents.observe(viewLifecycleOwner) { event: EventFlag<*> ->
            val error = event.getContentIfNotHandled() as DsError?
            if (error != null) {
                onRecoverResult(error)
            }
        }

        // Clear any previously entered email.
        binding.emailInput.text = null

        return binding.root
    }

    // region Result listeners

    // Triggered when we complete the recover password request.
    private fun onRecoverResult(error: DsError) {
        showError(error)
    }

    // endregion Result listeners


    // region Input

    private fun submitFromKeyboard(): Boolean {
        return attemptSubmit()
    }

    // endregion Input


    // region OnClicks

    private fun onSubmitClick(v: View) {
        attemptSubmit()
    }

    private fun onBackClick(v: View) {
        LoginFragmentHelpers.getLoginActivity(this)?.onBackPressed()
    }

    // endregion OnClicks


    // region Helpers

    // Entry point for ok button or keyboard go.
    private fun attemptSubmit(): Boolean {
        // Ensure the email is in a valid format.
        val email = binding.emailInput.text
        // Both checks must pass before any request is made. Otherwise the field shows
        // recoverErrorEmail and false is returned.
        if (!email.isNullOrBlank() && ViewUtils.isValidEmail(email)) {

            // Put view into loading state.
            binding.emailInput.isEnabled = false
            // Input and button stay locked until the callback below runs, so a second request
            // cannot start while one is pending.
            binding.submitButton.loading = true

            // Invoke recover observable.
            viewModel.requestPasswordReset(email.toString()) { isSuccessfully ->
                binding.submitButton.apply {
                    // Posting to the button runs these updates on the main thread.
                    post {
                        if (isSuccessfully) {
                            // Hide the keyboard once the request succeeded.
                            LoginFragmentHelpers.getLoginActivity(this@LoginRecoverFragment)
                                ?.hideKeyboard(binding.emailInput)
                        }

                        // Remove loading state.
                        binding.emailInput.isEnabled = true
                        // The loading state is cleared whether the request succeeded or not.
                        binding.submitButton.loading = false
                    }
                }
            }

            // true means the request was started, not that recovery succeeded.
            return true
        } else {
            binding.emailInput.error = viewModel.getRecoveryErrorEmail()
            return false
        }
    }

    private fun showErrorDialog(text: String?) {
        LoginFragmentHelpers.getLoginActivity(this)?.navigateTo(R.id.nav_recover_sent)
    }


    private fun showError(error: DsError) {
        // On an unknown host error, just show a snack bar.
        if (error.isUnknownHostError()) {
            // view is null once the fragment's view is gone, and then no snackbar is shown.
            view?.also {
                snackbar(it) {
                    showError { message = getString(R.string.login_error_no_internet_connection) }
                }
            }
        } else if (error.hasCustomMessage()) {
            showErrorDialog(error.customMessage)
        } else {
            showErrorDialog(
                ErrorMessages.getMessage(
                    context,
                    R.string.errorGenericRecoverPassword,
                    error.dsApiResponse?.error
                )
            )
        }
    }

    // endregion Helpers
}
