/*
 * A sign-in screen that collects an email, username or community code plus a password, checks them
 * against the view model's current login mode, and submits them through the activity-scoped
 * LoginViewModel. Fields are checked when they lose focus and again on submit, while text changes
 * only switch the submit button on or off. A submit disables the inputs and shows loading until
 * the view model's callback restores them. Sign-in errors arrive separately through errorEvents
 * and appear as a snackbar or as a paired pair of field errors. bindViews and every handler read
 * the lateinit binding, so they must run only after onCreateView has inflated it.
 */
package com.garlevio.android.voicestorm.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.TextInput
import com.garlevio.dscore.ui.components.snackbar
import app.locale.ErrorMessages
import core.AppConfig
import app.core.DsError
import app.databinding.LoginSignInBinding
import app.locale.ViewUtils

open class LoginSignInFragment : HelperFragment() {

    /**
     * activityViewModels shares one instance with the host activity and its other fragments, built
     * by the overridable factory.
     */
    private val viewModel: LoginViewModel by activityViewModels { createViewModelFactory() }

    private lateinit var binding: LoginSignInBinding

    private fun showFieldErrors(error: String?) {
        // The first field gets a single-space error so it is marked without showing text, and the
        // password field shows the message. For example, "Wrong password" gives the first field "
        // " and the password field "Wrong password", while null or "" clears both.
        binding.loginSignInEmailOrUsername.error = (if (error.isNullOrEmpty()) null else " ")
        binding.loginSignInPassword.error = (error)
    }

    private fun handleSignInError(dsError: DsError) {
        when {
            // A host lookup failure reports -10 to the view model and shows a snackbar instead of
            // field errors, but only while the fragment still has a view.
            dsError.isUnknownHostError() -> {
                viewModel.setLoginResult(-10)
                view?.let { snackbar(it) {
                    showError { message = getString(R.string.login_error_no_internet_connection) }
                } }
            }
            dsError.hasCustomMessage() -> {
                showFieldErrors(dsError.customMessage)
            }
            else -> {
                // Otherwise the message comes from ErrorMessages, given the retry string resource
                // and the API error, which may be null.
                showFieldErrors(
                    ErrorMessages.getMessage(
                        context,
                        R.string.tryAgainMessage,
                        dsError.dsApiResponse?.error
                    )
                )
            }
        }
    }

    private fun submitSignIn(): Boolean {
        // The && short-circuits, so when the first field fails, the password is not checked and
        // its error is left unchanged.
        if (validateEmailOrUsernameField() && validatePasswordField()) {
            binding.loginSignInEmailOrUsername.isEnabled = false
            binding.loginSignInPassword.isEnabled = false
            binding.loginSignInSubmit.apply { loading = true }
            // Only the first field is trimmed, and the password is sent exactly as typed.
            viewModel.loginWithCommunityCheck(
                binding.loginSignInEmailOrUsername.text?.trim(),
                binding.loginSignInPassword.text
            ) { validCommunity ->
                binding.loginSignInSubmit.post {
                    // The keyboard is hidden only on a valid community result, but the controls
                    // are re-enabled in both cases.
                    if (validCommunity) {
                        LoginFragmentHelpers.getLoginActivity(this@LoginSignInFragment)
                            ?.hideKeyboard(binding.loginSignInEmailOrUsername)
                    }

                    binding.loginSignInEmailOrUsername.isEnabled = true
                    binding.loginSignInPassword.isEnabled = true
                    binding.loginSignInSubmit.apply {
                        loading = false
                        isEnabled = true
                    }
                }
            }
            // The result goes back to the editor-action handlers and tells them whether a sign-in
            // was started.
            return true
        } else {
            return false
        }
    }

    private fun validateField(
        view: TextInput,
        isValid: (CharSequence?) -> Boolean,
        errorMessage: String?
    ): Boolean {
        val isOK = isValid(view.text)
        // Each check either sets or clears the error, so a stale message disappears once the field
        // passes.
        view.error = (if (isOK) null else errorMessage)
        return isOK
    }

    private fun validateEmailOrUsernameField(): Boolean {
        return validateField(
            binding.loginSignInEmailOrUsername,
            ::isValidEmailOrUsername,
            viewModel.getForgotPasswordHint()
        )
    }

    private fun validatePasswordField(): Boolean {
        return validateField(
            binding.loginSignInPassword, ::isValidPassword,
            viewModel.passwordErrorText
        )
    }

    private fun isValidEmailOrUsername(emailOrUsername: CharSequence?): Boolean {
        return when {
            // A community code must not be an email address
            viewModel.isCommunityCodeMode -> !emailOrUsername.isNullOrBlank() &&
                    !emailOrUsername.isValidEmail()
            viewModel.isUsernameMode -> !emailOrUsername.isNullOrBlank()
            viewModel.isEmailMode -> emailOrUsername.isValidEmail()
            else -> true
        }
    }

    private fun isValidPassword(password: CharSequence?): Boolean {
        return !password.isNullOrBlank()
    }

    /**
     * The function is open so a subclass can supply a different factory.
     */
    open fun createViewModelFactory(): LoginViewModelFactory {
        return LoginFragmentHelpers.factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screenshot setting is applied on every create, using the global config.
        LoginFragmentHelpers.getLoginActivity(this)
            ?.setScreenshotProtection(AppConfig.getInstance().isScreenCaptureBlocked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate with the view model's localized context
        val localizedContext = viewModel.getLocalizedContext(requireContext())
        // The view is inflated from the localized context so its resources resolve in the view
        // model's locale.
        val layoutInflator = LayoutInflater.from(localizedContext)

        binding = LoginSignInBinding.inflate(layoutInflator, container, false)

        binding.loginSignInBack.setOnClickListener { onBackClicked() }

        // Contents that are null or not a DsError are skipped, and observing via
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.errorEvents.observe(viewLifecycleOwner) { errorEvent ->
            (errorEvent.getContentIfNotHandled() as? DsError)?.let { handleSignInError(it) }
        }

        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(
                activity?.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        bindViews()
        return binding.root
    }

    private fun bindViews() {
        binding.loginSignInBanner.setText(viewModel.getBannerText())

        viewModel.loadLogo(binding.loginSignInLogo)

        binding.loginSignInEmailOrUsername.text = (
            if (viewModel.getStoredLoginMode() == LoginRepository.LoginSource.EmailOrUserName) {
                viewModel.getSavedCommunityCode()
            } else {
                null
            }
        )

        binding.loginSignInEmailOrUsername.hint = viewModel.getSignInHint()
        binding.loginSignInEmailOrUsername.iconBeforeText = viewModel.getLogoDrawable()

        ViewUtils.setVisible(binding.loginSignInCustomCommunity.root, viewModel.hasCustomCommunity)

        // This listener and the one below enable submit only when both fields pass, without
        // setting any error text.
        binding.loginSignInEmailOrUsername.addOnTextChangedListener {
            binding.loginSignInSubmit.setEnabled(
                isValidEmailOrUsername(this.text) &&
                        isValidPassword(binding.loginSignInPassword.text)
            )
        }

        binding.loginSignInPassword.addOnTextChangedListener {
            binding.loginSignInSubmit.setEnabled(
                isValidEmailOrUsername(binding.loginSignInEmailOrUsername.text) &&
                        isValidPassword(this.text)
            )
        }

        // Clearing either field's error also clears the other's, which undoes the paired errors
        // from showFieldErrors.
        binding.loginSignInEmailOrUsername.onErrorStateChanged = { _, hasError ->
            if (!hasError) {
                binding.loginSignInPassword.error = (null)
            }
        }

        binding.loginSignInPassword.onErrorStateChanged = { _, hasError ->
            if (!hasError) {
                binding.loginSignInEmailOrUsername.error = (null)
            }
        }

        // Losing focus runs the full check, which is what shows the error message.
        binding.loginSignInEmailOrUsername.onFocusListener = { _, focus ->
            if (!focus) validateEmailOrUsernameField()
        }
        binding.loginSignInPassword.onFocusListener = { _, focus ->
            if (!focus) validatePasswordField()
        }

        binding.loginSignInEmailOrUsername.setOnEditorAction { submitSignIn() }
        binding.loginSignInPassword.setOnEditorAction { submitSignIn() }

        binding.loginSignInSubmit.setOnClickListener { onSubmitClicked() }
        binding.loginSignInForgotPassword.setOnClickListener { onForgotPasswordClicked() }
        binding.loginSignInSignUp.setText(viewModel.getForgotPasswordText())
        binding.loginSignInSignUp.setOnClickListener { onSignUpClicked() }
    }

    private fun onSubmitClicked() {
        submitSignIn()
    }

    private fun onForgotPasswordClicked() {
        LoginFragmentHelpers.getLoginActivity(this)?.startWebRegFlow(viewModel.getDisambiguatorMode())
    }

    private fun onSignUpClicked() {
        LoginFragmentHelpers.getLoginActivity(this)?.navigateTo(viewModel.getLogoResId())
    }

    private fun onBackClicked() {
        LoginFragmentHelpers.getLoginActivity(this)?.onBackPressed()
    }
}
