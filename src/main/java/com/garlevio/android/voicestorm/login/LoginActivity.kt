/*
 * Runs the login flow for a sphere. It builds the view model from the launch extras, then observes
 * the view model's page events and, for each page, either resets the login navigation graph's
 * start destination or navigates within it. On a fresh start it first resolves the sphere or
 * custom community, with a progress overlay while a lookup runs, and handleLoginResult turns the
 * outcome into a page event that the same observer acts on. Screenshot protection is turned on
 * before the layout exists, and within this class it is lifted only when navigateTo targets the
 * screenshot fragment. The flow ends in openMainActivity, which clears the task and finishes this
 * activity.
 */
package com.garlevio.android.voicestorm.login

import app.analytics.AnalyticsDispatcher
import app.api.BundleBuilder
import app.api.Result
import app.core.DsError
import app.core.WebRegFlowMode
import databinding.ActivityLoginBinding
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.AccentlessActivity
import com.garlevio.android.voicestorm.activity.CallbackKeep
import app.analytics.PerformanceLoginDialogShown
import com.garlevio.android.voicestorm.login.LoginRepository.LoginSource
import config.EncryptedKeys
import common.ActionLogger
import core.AppConfig
import config.SessionManager2
import text.StringSanitizer
import util.Event as ApiResult
import app.locale.LanguageManager
import util.Validators
import app.locale.WindowInsetsHelper

/**
 * Handles connecting to a sphere.
 */
class LoginActivity : AccentlessActivity() {
    //region Member Vars
    private val navController2: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * The view model is created lazily from LoginFragmentHelpers.factory, so that factory must be
     * assigned before the first access to viewModel.
     */
    val viewModel: LoginViewModel by viewModels(factoryProducer = { LoginFragmentHelpers.factory })

    lateinit var activityLoginBinding: ActivityLoginBinding
    //endregion

    /**
     * Just some house-keeping items on create.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before any content view is set, so the window already
        // has FLAG_SECURE when the layout is attached.
        setScreenshotProtection(true)

        super.onCreate(savedInstanceState)

        // When the delegate is redirecting, setup stops here, and the binding, the observers and
        // the navigation graph are never set up.
        if (activityDelegate.isRedirecting) return

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Must run before the viewModel access below, because the lazy delegate reads this factory
        // on first use. Missing extras become an empty Bundle.
        LoginFragmentHelpers.factory = LoginViewModelFactory(application as VoiceStormApp, intent.extras ?: Bundle())

        // Events with a null value are skipped. Every other branch maps one LoginPage to a change
        // in the navigation graph or a new flow.
        viewModel.pageEvents.observe(this, FunctionObserver { apiResult ->
            apiResult.value?.let { loginPage ->
                ActionLogger.log(logger) { "liveShowPage: loginPage: $loginPage" }
                when (loginPage) {
                    LoginViewModel.LoginPage.ContactSupport -> {
                        setStartDestination(R.id.loginWebRegFragment)

                        // The saved community code is split on the email check. A code that passes
                        // goes in as email and any other code as userName, so at most one of the
                        // two is non-null.
                        startWebRegFlow(
                            WebRegFlowMode.SsoSignIn,
                            email = if (Validators.isEmail(viewModel.getSavedCommunityCode())) {
                                viewModel.getSavedCommunityCode()
                            } else {
                                null
                            },
                            userName = if (!Validators.isEmail(viewModel.getSavedCommunityCode())) {
                                viewModel.getSavedCommunityCode()
                            } else {
                                null
                            }
                        )
                    }

                    LoginViewModel.LoginPage.SignInPage -> {
                        when {
                            // If the screenshot or forgot-password screen is showing, the web
                            // registration screen is pushed on top instead of resetting the graph.
                            checkAuthDestination() -> navigateTo(R.id.loginWebRegFragment)

                            else -> {
                                // With a custom community the graph starts directly at web
                                // registration. Otherwise the screenshot fragment becomes the root
                                // and web registration is pushed above it, so back returns to the
                                // screenshot fragment.
                                if (viewModel.hasCustomCommunity) {
                                    setStartDestination(R.id.loginWebRegFragment)
                                } else {
                                    setStartDestination(R.id.screenshotFragment)
                                    navigateTo(R.id.loginWebRegFragment)
                                }

                                // Each of these two checks can start a web registration flow on
                                // its own. An invite also passes the saved email and the
                                // verification code.
                                if (viewModel.shouldCreateAccount) {
                                    startWebRegFlow(viewModel.getDisambiguatorMode())
                                }

                                if (viewModel.fromInvite) {
                                    startWebRegFlow(
                                        viewModel.getDisambiguatorMode(),
                                        email = viewModel.getSavedEmail(),
                                        verificationCode = viewModel.verificationCode,
                                        isFromInvite = true
                                    )
                                }
                            }
                        }
                    }

                    LoginViewModel.LoginPage.SelectCommunity -> {
                        when {
                            checkAuthDestination() -> navigateTo(R.id.loginSelectCommunityFragment)

                            else -> {
                                if (viewModel.hasCustomCommunity) {
                                    setStartDestination(R.id.loginWebRegFragment)
                                } else {
                                    setStartDestination(R.id.screenshotFragment)
                                    navigateTo(R.id.loginWebRegFragment)
                                }

                                // Community selection is pushed above web registration in both
                                // branches, so back leads to web registration.
                                navigateTo(R.id.loginSelectCommunityFragment)

                                if (viewModel.fromInvite) {
                                    startWebRegFlow(
                                        viewModel.getDisambiguatorMode(),
                                        email = viewModel.getSavedEmail(),
                                        verificationCode = viewModel.verificationCode,
                                        isFromInvite = true
                                    )
                                }
                            }
                        }
                    }

                    is LoginViewModel.LoginPage.CompleteRegistration -> {
                        // The email-or-username carried by the page decides which argument key the
                        // completion screen receives.
                        navigateToEmailOrUserName(loginPage.emailOrUsername)
                    }

                    LoginViewModel.LoginPage.SignUp -> {
                        // Theme colors are applied before this activity hands off to the main
                        // screen and finishes.
                        applyThemeColors()
                        openMainActivity()
                    }

                    LoginViewModel.LoginPage.CommunityCodeEntry -> {
                        setStartDestination(R.id.screenshotFragment)
                    }

                    LoginViewModel.LoginPage.VerifyAccount -> {
                        navigateTo(R.id.disambiguatorVerifyFragment)
                    }

                    // These three pages cause no action in this activity.
                    LoginViewModel.LoginPage.Welcome -> {
                    }

                    LoginViewModel.LoginPage.ForgotPassword -> {
                    }

                    LoginViewModel.LoginPage.SsoSignIn -> {
                    }
                }
            }
        })

        // Each progress event shows or hides the overlay with its message.
        viewModel.progressEvents.observe(this, FunctionObserver { apiResult ->
            apiResult.value?.let {
                runOnUiThread {
                    showProgress(it.show, it.message)
                }
            }
        })

        // The binding is set after the observers are registered. LiveData delivers only once the
        // activity is started, so observer callbacks that use the binding run after this
        // assignment.
        activityLoginBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(activityLoginBinding.root)

        navController2.addOnDestinationChangedListener { navController, navDestination, bundle ->
            logDestinationChanged(navController, navDestination, bundle)
        }

        viewModel.loadSphereCache()

        // Only on a fresh creation. After a recreation the NavHostFragment restores its own graph
        // and back stack.
        if (savedInstanceState == null) {
            if (viewModel.sphereId > 0) {
                ActionLogger.log(logger) {
                    "sphere ID: ${viewModel.sphereId}, loginResult: ${StringSanitizer.sanitize(viewModel.getLoginResult()?.let { SessionManager2.getResultName(it) })}"
                }

                // A cached sphere goes straight to the sign-in page unless the stored login result
                // is -5. In that case, or when the sphere is not cached, the sphere is fetched.
                if (isSphereCached(viewModel.sphereId) && viewModel.getLoginResult() != -5) {
                    ActionLogger.log(logger) { "sphere exists in cache" }
                    viewModel.pageEvents.postValue(ApiResult(LoginViewModel.LoginPage.SignInPage))
                } else {
                    ActionLogger.log(logger) { "sphere does not exist in cache" }

                    showProgress(message = getString(R.string.please_wait))
                    val result = viewModel.observeSphereById(viewModel.sphereId)
                    // Observers are removed on the first delivery, so only one result reaches
                    // handleLoginResult.
                    result.observe(this, FunctionObserver { r ->
                        result.removeObservers(this)
                        showProgress(false, null)
                        handleLoginResult(r)
                    })
                }
            } else if (viewModel.hasCustomCommunity) {
                // An existing logged-in session is treated as a successful lookup, without
                // searching for the community.
                if (SessionManager2.get(this).isLoggedIn) {
                    handleLoginResult(Result.success(null))
                } else {
                    showProgress(message = getString(R.string.please_wait))
                    val result = viewModel.observeSearch(viewModel.customCommunityCode)
                    result.observe(this, FunctionObserver { r ->
                        result.removeObservers(this)
                        showProgress(false, null)
                        handleLoginResult(r)
                    })
                }
            } else {
                // With neither a sphere ID nor a custom community, the view model's start page
                // becomes the graph root.
                setStartDestination(viewModel.startPage)
            }
        }
    }

    /**
     * Handles the rest of the home menu items.
     *
     * @param item the item that was chosen from the menu.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Home is reported as unhandled and is not passed to the superclass.
        android.R.id.home -> false
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Sets the correct locale of the app.
     */
    override fun initLocale() {
        applyLocale(LanguageManager.getLocale())
    }

    /**
     * Logs every change of the navigation destination.
     *
     * @param navController NavController
     * @param navDestination NavDestination
     * @param bundle Bundle
     */
    private fun logDestinationChanged(
            navController: NavController,
            navDestination: NavDestination,
            bundle: Bundle?
    ) {
        ActionLogger.log(logger) { "onDestinationChanged: navController: $navController, navDestination: $navDestination, bundle: $bundle" }
    }

    /**
     * Arguments for the registration-completion screen use the Email key when the value passes the
     * email check and the UserName key otherwise.
     */
    private fun navigateToEmailOrUserName(emailOrUserName: CharSequence?) {
        val args = BundleBuilder.of()
        if (Validators.isEmail(emailOrUserName)) {
            args.putCharSequence("com.garlevio.android.voicestorm.Email", emailOrUserName)
        } else {
            args.putCharSequence("com.garlevio.android.voicestorm.UserName", emailOrUserName)
        }
        navigateTo(R.id.disambiguatorWebCompleteRegFragment, args.bundle)
    }

    /**
     * Processes the result of a login/join attempt.
     *
     * @param result the instance wrapping the result of an API call.
     */
    private fun handleLoginResult(result: Result) {
        // On success, language settings are reapplied first. The login mode is the stored one, or
        // Sso when a sphere is loaded, and EmailOrUserName when neither applies.
        if (result is Result.Success) {
            LanguageManager.applySettings(this, AppConfig.getInstance(), EncryptedKeys.get(asContext()).languagePref)
            val loginMode = viewModel.getStoredLoginMode()
                ?: if (viewModel.isSphereLoaded()) LoginSource.Sso else LoginSource.EmailOrUserName
            // The first matching case wins. For example, a pending Sso login with a valid session
            // and a result other than -5 gives SignInPage. A custom community with a result of -5
            // falls through, giving ContactSupport for Sso or SelectCommunity for EmailOrUserName.
            val loginPage = when {
                viewModel.hasPendingLogin &&
                    loginMode == LoginSource.Sso &&
                    SessionManager2.getInstance().session().isValid &&
                    viewModel.getLoginResult() != -5 -> {
                    LoginViewModel.LoginPage.SignInPage
                }

                viewModel.hasCustomCommunity && viewModel.getLoginResult() != -5 -> {
                    LoginViewModel.LoginPage.SignInPage
                }

                else -> {
                    when (loginMode) {
                        LoginSource.Sso -> LoginViewModel.LoginPage.ContactSupport
                        LoginSource.EmailOrUserName -> LoginViewModel.LoginPage.SelectCommunity
                    }
                }
            }

            viewModel.navigateTo(loginPage)
        } else if (result is Result.Failure) {
            // On failure, an unknown-host error leads to the sign-in page and any other error
            // leads to community code entry.
            viewModel.pageEvents.postValue(
                ApiResult(
                    when ((result.failure as DsError).isUnknownHostError()) {
                        true -> LoginViewModel.LoginPage.SignInPage
                        else -> LoginViewModel.LoginPage.CommunityCodeEntry
                    }
                )
            )
        }
    }

    private fun isSphereCached(sphereId: Long): Boolean {
        // A sphere counts as cached when AppConfig can find it by ID.
        return AppConfig.getInstance().findSphere(sphereId) != null
    }

    private fun openInputMethodSettings() {
        try {
            // Falls back to the general settings screen when no activity handles input method
            // settings.
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
        } catch (ignore: ActivityNotFoundException) {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * Processes the result of a keyboard warning dialog.
     *
     * @param branchId - the ID of the chosen branch on the dialog.
     */
    @CallbackKeep
    private fun onKeyboardWarning(branchId: Int) {
        // Only branch 1 opens the settings. Any other branch does nothing.
        if (branchId == 1) {
            openInputMethodSettings()
        }
    }

    private fun checkAuthDestination(): Boolean {
        // True when the current screen is the screenshot or forgot-password fragment. The page
        // observer then pushes on top instead of rebuilding the graph.
        return navController2.currentDestination?.id == R.id.screenshotFragment ||
                navController2.currentDestination?.id == R.id.disambiguatorForgotPasswordFragment
    }

    private fun isAtStartDestination(): Boolean {
        // Reading the graph before one is set throws, so this returns false when no graph is set.
        if (LoginFragmentHelpers.isGraphSet(navController2)) {
            val graph = navController2.graph
            val destId = navController2.currentDestination
            if (graph.startDestinationId == destId?.id) {
                return true
            }
        }

        return false
    }

    /**
     * Start the main activity
     */
    fun openMainActivity() {
        // CLEAR_TASK together with NEW_TASK removes this activity and its task history before the
        // main screen opens.
        val mainIntent = ActivityNavigator.createIntent(
            this,
            ActivityNavigator.Destination.Main,
            null,
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        )

        // fillIn with these flags makes the stored intent's action and data replace the new
        // intent's. Its extras are merged in, so the HomeUpActivity extra is removed first to keep
        // it from being copied.
        viewModel.mainIntent?.let { intent ->
            intent.removeExtra("com.garlevio.android.voicestorm.HomeUpActivity")
            mainIntent.fillIn(intent, Intent.FILL_IN_ACTION or Intent.FILL_IN_DATA)
        }

        // Put after the fill-in, so this PostId replaces any PostId copied from the stored intent.
        viewModel.postId?.let {
            mainIntent.putExtra("com.garlevio.android.voicestorm.PostId", it)
        }

        startActivity(mainIntent)

        finish()

        // Runs after finish so that this activity fades out without an enter animation.
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    /**
     * isFromInvite defaults to whether a verification code is present. A null, empty or blank code
     * gives false, and any other code gives true.
     */
    fun startWebRegFlow(
        webRegFlowMode: WebRegFlowMode,
        email: String? = null,
        userName: String? = null,
        verificationCode: String? = null,
        isFromInvite: Boolean = !verificationCode.isNullOrBlank()
    ) {
        // The navigation action depends on the current screen: an action from community selection,
        // an action from web registration, or otherwise the join fragment directly.
        val addUserDestId = when (navController2.currentDestination?.id) {
            R.id.loginSelectCommunityFragment -> R.id.action_selectCommunityToJoin
            R.id.loginWebRegFragment -> R.id.action_addFirstUser
            else -> R.id.disambiguatorJoinFragment
        }

        // Every key is written even when its value is null, so the target always receives all five
        // arguments.
        navigateTo(
            addUserDestId,
            BundleBuilder.of("com.garlevio.android.voicestorm.WebRegFlowMode", webRegFlowMode.name)
                .putString("com.garlevio.android.voicestorm.verificationCode", verificationCode)
                .putBoolean("com.garlevio.android.voicestorm.FromInvite", isFromInvite)
                .putString("com.garlevio.android.voicestorm.UserName", userName)
                .putString("com.garlevio.android.voicestorm.Email", email)
                .bundle
        )
    }

    fun navigateTo(destinationId: Int, args: Bundle? = null) {
        // Before the screenshot fragment opens, FLAG_SECURE is cleared and the window insets are
        // configured.
        if (destinationId == R.id.screenshotFragment) {
            setScreenshotProtection(false)
            WindowInsetsHelper.configureWindow(window)
        }

        navController2.navigate(destinationId, args)
    }

    fun popBackStack(destinationId: Int? = null, inclusive: Boolean = false): Boolean {
        // With a destination, the stack pops back to it, and inclusive also removes that
        // destination. Without one, only the top entry is popped.
        return when (destinationId != null) {
            true -> navController2.popBackStack(destinationId, inclusive)
            else -> navController2.popBackStack()
        }
    }

    fun retryLogin() {
        // A retry only reports the lost connection to the view model. The view model decides what
        // happens next.
        viewModel.reportNoInternet()
    }

    fun setScreenshotProtection(enabled: Boolean) {
        ActionLogger.log(logger) { "setScreenshotProtection: ${if (enabled) "enabled" else "disabled"}" }
        // FLAG_SECURE is the mask, so only that bit changes. A value of 0 clears the bit and
        // leaves every other window flag as it was.
        window.setFlags(if (enabled) WindowManager.LayoutParams.FLAG_SECURE else 0, WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Navigates up within the login graph, or leaves the activity when there is
     * no graph or the start destination is shown outside a home intent.
     */
    override fun onBackPressed() {
        when {
            // The activity's default back handling runs when no graph is set, or at the start
            // destination when the launch intent is not a home intent. In every other case,
            // language settings are reapplied and the graph navigates up.
            !LoginFragmentHelpers.isGraphSet(navController2) || (isAtStartDestination() && !ActivityNavigator.isHomeIntent(asContext(), intent)) -> super.onBackPressed()

            else -> {
                LanguageManager.applySettings(
                    this,
                    AppConfig.getInstance(),
                    EncryptedKeys.get(asContext()).languagePref
                )
                navController2.navigateUp()
            }
        }
    }

    fun showProgress(show: Boolean = true, message: String? = null) {
        ActionLogger.log(logger) { "showProgress($show, $message)" }

        // The overlay swaps the content container for the progress container and starts the
        // animation. Hiding it reverses both and clears the message.
        if (show) {
            activityLoginBinding.contentContainer.visibility = View.GONE
            activityLoginBinding.progressContainer.visibility = View.VISIBLE
            activityLoginBinding.progressAnimation.playAnimation()
            activityLoginBinding.progressMessage.text = message
        } else {
            activityLoginBinding.contentContainer.visibility = View.VISIBLE
            activityLoginBinding.progressContainer.visibility = View.GONE
            activityLoginBinding.progressAnimation.cancelAnimation()
            activityLoginBinding.progressMessage.text = null
        }

        // The footer depends only on whether a custom community is set, whether the overlay is
        // shown or hidden.
        activityLoginBinding.includeLoginFooter.root.visibility = if (viewModel.hasCustomCommunity) View.GONE else View.VISIBLE
    }

    fun setStartDestination(startDestination: Int) {
        // setGraph replaces the whole graph and its back stack, so the new start destination is
        // then the only screen.
        navController2.setGraph(
            navController2.navInflater.inflate(R.navigation.login).apply {
                setStartDestination(startDestination)
            }, null
        )
    }

    override fun onResume() {
        super.onResume()

        // An analytics event is sent on every resume, so returning to this screen sends it again.
        AnalyticsDispatcher.dispatchEvent(PerformanceLoginDialogShown())
    }
}
