/*
 * The fragment is the login screen where the user enters or scans a community domain, and
 * subclasses supply the search `LiveData` and the input check. The find button and the editor
 * action both run `findCommunity`. It clears the session and the sphere cache, then takes only the
 * first emission of `searchResults`. `handleResult` then either applies the language settings and
 * moves on through the shared view model, or shows an error. A debug label showing the custom base
 * domain opens the debug activity after three quick taps, and a successful return from there
 * clears the cache and refreshes the label.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import app.api.Result
import common.ActionLogger
import core.AppConfig
import app.core.DsError
import databinding.LoginFindCommunityBinding
import app.locale.ErrorMessages
import app.locale.LanguageManager
import util.sanitized
import restrictions.AppRestrictions
import com.garlevio.android.voicestorm.BuildConfig
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.buildView
import config.EncryptedKeys
import config.SessionManager2

abstract class LoginFindCommunityFragment : HelperFragment() {

    /**
     * Scoped to the activity, so every fragment that uses `activityViewModels` in the same
     * activity shares this instance and its error events.
     */
    protected val viewModel by activityViewModels<LoginViewModel> { LoginFragmentHelpers.factory }

    /**
     * Counts consecutive debug-label taps and drops back to zero after two seconds without a tap.
     */
    private var tapCount = 0

    /**
     * A single `Runnable` instance lets `removeCallbacks` cancel a reset that is still pending.
     */
    private val resetTapCountAction = Runnable { resetTapCount() }

    protected lateinit var binding: LoginFindCommunityBinding
    protected abstract val searchResults: LiveData<Result>

    /**
     * A scan that returns `RESULT_OK` is treated as a successful search with no payload, so it
     * takes the same success path as a typed domain.
     */
    private val qrScanLauncher = registerForActivityResult(LoginQrCodeScanningActivity.resultContract) { result ->
        if (result == RESULT_OK) {
            handleResult(Result.success(null))
        }
    }

    private fun updateDomainLabel() {
        ActionLogger.log(logger) {
            "initDebugUi: DsApiCustomization.baseDomain: ${AppRestrictions.getCustomBaseDomain().sanitized()}, DsApiSettings.baseDomain: ${AppConfig.getInstance().baseDomain.sanitized()}"
        }

        val debugBaseDomain = AppRestrictions.getCustomBaseDomain()
        // The label is styled as visible only when a custom domain is set and the flavor matches
        // or the view is in edit mode. Otherwise its text and background are transparent and click
        // sound and haptics are off, but it still takes taps.
        if (!debugBaseDomain.isNullOrEmpty() && (BuildConfig.FLAVOR.contains("internal") || BuildConfig.FLAVOR.contains("customMobileConfig") || BuildConfig.FLAVOR.contains("customRelConfig") || binding.debugLabel.isInEditMode)) {
            binding.debugLabel.setBackgroundResource(R.drawable.item_custom_rectangle)
            binding.debugLabel.setTextColor(Color.LTGRAY)
        } else {
            binding.debugLabel.isSoundEffectsEnabled = false
            binding.debugLabel.isHapticFeedbackEnabled = false
            binding.debugLabel.setBackgroundColor(Color.TRANSPARENT)
            binding.debugLabel.setTextColor(Color.TRANSPARENT)
        }

        binding.debugLabel.text = debugBaseDomain
        binding.debugLabel.visibility = View.VISIBLE
        binding.debugLabel.setOnClickListener {
            @Suppress("DEPRECATION")
            handleDebugTap()
        }

        // Force a layout
        binding.debugLabel.requestLayout()
    }

    private fun handleDebugTap() {
        // Cancelling the pending reset first means taps add up as long as each comes within 2
        // seconds of the last. Taps at 0s, 1.5s and 3s reach 3 and open the debug screen. A tap at
        // 0s followed by one at 2.5s leaves the count at 1.
        binding.debugLabel.removeCallbacks(resetTapCountAction)

        tapCount += 1
        if (tapCount >= 3) {
            tapCount = 0

            // Go to the debug activity
            startActivityForResult(ActivityNavigator.createIntent(requireContext(), ActivityNavigator.Destination.Debug), DEBUG_RESULT_CODE)
        } else {
            binding.debugLabel.postDelayed(resetTapCountAction, 2000)
        }
    }

    /**
     * Checks run in order: an unknown-host error shows a no-connection message on the view, then a
     * custom message goes on the domain field, and anything else is formatted from the API
     * response error.
     */
    private fun showError(error: DsError) {
        if (error.isUnknownHostError()) {
            view?.buildView {
                showError {
                    message = getString(R.string.login_error_no_internet_connection)
                }
            }

            return
        }

        if (error.hasCustomMessage()) {
            showFieldError(error.customMessage)
            return
        }

        showFieldError(
            ErrorMessages.format(
                context,
                R.string.error_community_search,
                error.dsApiResponse?.error
            )
        )
    }

    private fun handleResult(result: Result) {
        when (result) {
            is Result.Success -> {
                // update the language
                context?.let { context ->
                    LanguageManager.applySettings(
                        context,
                        AppConfig.getInstance(),
                        EncryptedKeys.get(context).languagePref
                    )
                }

                LoginFragmentHelpers.getLoginActivity(this)?.hideKeyboard(binding.domain)
                viewModel.goToDefaultPage()
            }
            is Result.Failure -> showError(result.failure as DsError)
        }
    }

    private fun showFieldError(error: String?) {
        binding.domain.error = error
    }

    private fun resetTapCount() = run { tapCount = 0 }

    protected abstract fun validateInput(): Boolean

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel.errorEvents.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { error ->
                showError(error as DsError)
            }
        }

        binding = LoginFindCommunityBinding.inflate(inflater, container, false)

        ActivityNavigator.setResult(requireActivity(), RESULT_OK)

        // qr code
        binding.qrcodebtn.setOnClickListener {
            @Suppress("DEPRECATION")
            qrScanLauncher.launch(null)
        }

        binding.cancel.setOnClickListener {
            LoginFragmentHelpers.getLoginActivity(this)?.onBackPressed()
        }

        binding.domain.setOnEditorAction {
            findCommunity()
        }

        binding.findBtn.setOnClickListener {
            findCommunity()
        }

        binding.noneOfThese.setOnClickListener {
            LoginFragmentHelpers.getLoginActivity(this)?.navigateTo(R.id.navigation_domain_list)
        }

        // default state
        binding.findBtn.isEnabled = false
        // Starting with empty text makes `onResume` focus the field and show the keyboard.
        binding.domain.text = null

        updateDomainLabel()

        return binding.root
    }

    private fun findCommunity(): Boolean {
        ActionLogger.log(logger) {
            "findCommunity: DsApiCustomization.baseDomain: ${AppRestrictions.getCustomBaseDomain().sanitized()}, DsApiSettings.baseDomain: ${AppConfig.getInstance().baseDomain.sanitized()}"
        }

        // A `true` result from `validateInput` ends the call here, before any search starts.
        if (validateInput()) {
            return true
        }

        // The old session and the cached sphere data are dropped before a new community is looked
        // up.
        SessionManager2.clearSession(context)

        viewModel.clearSphereCache()

        setLoading(true)
        // Holding the value in a local keeps observe and `removeObservers` on the same `LiveData`
        // instance, even if the property returns a new one on each read.
        val searchResults = searchResults
        searchResults.observe(viewLifecycleOwner) {
            // we only want the first result
            searchResults.removeObservers(viewLifecycleOwner)
            setLoading(false)

            handleResult(it)
        }

        return true
    }

    protected fun setLoading(value: Boolean) {
        binding.domain.isEnabled = !value
        binding.findBtn.loading = value
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The debug screen may have changed the custom domain, so the cache is cleared and the
        // label rebuilt.
        if (requestCode == DEBUG_RESULT_CODE && resultCode == RESULT_OK) {
            viewModel.clearSphereCache()
            updateDomainLabel()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        LoginFragmentHelpers.getLoginActivity(this)?.refreshMenuTint()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                ActivityNavigator.navigate(LoginFragmentHelpers.getLoginActivity(this), ActivityNavigator.Destination.Accounts, null)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // setup the nav icon
        val isBackVisible = AppRestrictions.getCustomCommunity() != null
                || EncryptedKeys.getPendingCount(context) <= 0
        helperActivity.updateNavigationIcon(isBackVisible)

        if (binding.domain.isTextEmpty) {
            binding.domain.requestFocus()
            helperActivity.showKeyboard(binding.domain)
        }
    }

    companion object {
        /**
         * The request code passed to `startActivityForResult` and matched in `onActivityResult`.
         */
        const val DEBUG_RESULT_CODE = 8949
        @JvmField
        val FRAGMENT_TAG: String = LoginFindCommunityFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
