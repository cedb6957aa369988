/*
 * Hosts the web sign-in step. onCreate turns on screenshot protection and reads the arguments into
 * a fragment-scoped view model. It then observes the login result, web errors and API errors, and
 * links the view model to the login activity's view model. onCreateView asks the view model for a
 * LoginWebMode. It adds one of three child fragments to the tab host container and gives it the
 * view model as its URL or session source. A successful login opens the main activity. A web error
 * with code -2 goes back and retries. API errors that handleApiErrors does not take end in a
 * dialog.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.api.BundleBuilder
import app.api.TimeoutWebViewClient
import app.core.DsError
import app.core.LoginWebMode
import app.core.WebFragmentCallbacks
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder
import core.AppConfig
import common.ActionLogger
import text.StringSanitizer

class LoginWebFragment : HelperFragment(), WebFragmentCallbacks {
    /**
     * Scoped to this fragment, so each instance keeps its own login state.
     */
    private val viewModel by viewModels<LoginViewModel2>(
        factoryProducer = { LoginFragmentHelpers.factory }
    )

    //region Private Methods
    private fun showErrorDialog(email: String?, message: String?) {
        ThemedDialogBuilder(context)
            .setMessage(message)
            .create()
            .show()
    }

    private fun onDsError(dsError: DsError) {
        // This is plain let, not ?.let, so the block still runs when the response or its error is
        // null and passes null on.
        dsError.dsApiResponse?.error.let {
            // A false result means no handler took the error, so the dialog shows the custom
            // message.
            if (!handleApiErrors(false, null, null, it)) {
                showErrorDialog(args.getString("com.garlevio.android.voicestorm.Email"), dsError.customMessage)
            }
        }
    }

    private fun onUserLoggedIn(success: Boolean) {
        // Only true acts; a false value leaves the screen unchanged.
        if (success) {
            helperActivity.applyThemeColors()
            LoginFragmentHelpers.getLoginActivity(this)?.openMainActivity()
        }
    }

    private fun onWebError(compositeError: TimeoutWebViewClient.CompositeError) {
        logger.logError {
            "onWebError: compositeError: ${compositeError.request?.url}: ${
                StringSanitizer.sanitize(
                    compositeError.response?.reasonPhrase
                )
            }"
        }
        // Only code -2 is acted on; every other code is just logged.
        when (compositeError.errorCode) {
            -2 -> {
                // The back stack is popped before the retry is requested.
                handleBack()
                LoginFragmentHelpers.getLoginActivity(this)?.retryLogin()
            }
        }
    }
    //endregion
    //region Overrides Fragment Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginFragmentHelpers.getLoginActivity(this)
            ?.setScreenshotProtection(AppConfig.getInstance().isScreenCaptureBlocked)
        // Runs in onCreate, so the arguments are in the view model before onCreateView builds the
        // auth request.
        viewModel.readArguments(args)

        // These observers use the fragment itself as owner, so they stay active from onCreate
        // until the fragment is destroyed.
        viewModel.loadingLiveData.observe(this, ::onUserLoggedIn)
        viewModel.compositeErrorLiveData.observe(this, ::onWebError)
        viewModel.errorLiveData.observe(this, ::onDsError)
        with(viewModel) {
            // The cast requires the host to be a LoginActivity, unlike the nullable
            // getLoginActivity calls elsewhere.
            setLoginView((activity as LoginActivity).viewModel)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val root = inflater.inflate(R.layout.tab_host_fragment, container, false)

        // The mode depends on whether SSO certificate authentication is on.
        when(viewModel.createAuthRequest(viewModel.isSsoCertificateAuthentication)){
            LoginWebMode.WebView ->  {
                val webView = DsWebViewFragment.newInstance(viewModel.createLoginUrl)
                childFragmentManager.beginTransaction().add(R.id.tab_host_content, webView).commit()
                webView.sessionInfo = viewModel
                webView.dialogHost = this
            }
            LoginWebMode.CustomTab -> {
                val customTabsFragment = DsCustomTabFragment.newInstance()
                // The custom tab gets its URL through the arguments bundle. The web view gets it
                // through newInstance, and the browser fragment gets only the URL config.
                customTabsFragment.arguments = BundleBuilder.of("com.garlevio.android.voicestorm.Url", viewModel.createLoginUrl).bundle
                childFragmentManager.beginTransaction().add(R.id.tab_host_content, customTabsFragment).commit()
                customTabsFragment.setUrlConfig(viewModel)
                customTabsFragment.setNavigationListener(this)
            }
            LoginWebMode.WebBrowser -> {
                val simpleBrowserFragment = DsWebBrowserFragment.newInstance()
                childFragmentManager.beginTransaction().add(R.id.tab_host_content, simpleBrowserFragment).commit()
                simpleBrowserFragment.setUrlConfig(viewModel)
            }
        }
        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            ActivityNavigator.navigate(
                requireActivity(),
                ActivityNavigator.Destination.Accounts,
                null
            )
        }
        // Home also navigates to Accounts, but the result is still whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item)
    }
    //endregion
    //region WebFragmentCallbacks Override Methods

    override fun handleBack(): Boolean {
        LoginFragmentHelpers.getLoginActivity(this)
            ?.let {
                // Returns true only when a login activity exists and its popBackStack returns
                // false; all other cases return false.
                if (!it.popBackStack()) {
                    return true
                }
            }
        return false
    }
    // endregion
}
