/*
 * Drives the sign-in screens by turning launch extras, community settings and repository results
 * into one-shot events for the view: page changes, errors and progress toggles. Four observers are
 * registered forever in init. They listen to the sphere, community, sign-in and recovery results
 * from the two repositories, and each turns an unhandled event into a page or error post until
 * onCleared detaches them. Search and lookup calls return MediatorLiveData chains that store the
 * sphere found, then fetch and store the community, and only then post a single success or
 * failure. The login mode is derived on every read from the community repository's email and
 * username flags, and it selects the strings, hints and sign-in call used.
 */
package com.garlevio.android.voicestorm.login

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import app.api.ContentCache
import app.api.Result

import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dscore.ui.components.LogoView

import support.ApiResponseChecks
import core.AppConfig
import common.ActionLogger

import config.EncryptedKeys
import config.SessionManager2

import app.core.CommunityRepository
import app.core.WebRegFlowMode as DisambiguatorMode
import app.core.DsError
import app.core.KeyboardUtils

import restrictions.AppRestrictions

import app.extensions.isNotFound

import sync.ConfigRefresher

import app.locale.ErrorMessages
import util.Event
import app.locale.LanguageManager
import app.locale.ViewUtils

import java.net.UnknownHostException

/**
 * Keeps app for resources and localized strings, reads the launch extras once into the fields
 * below, and observes LiveData from both repositories for its whole life.
 */
class LoginViewModel(
    val app: VoiceStormApp,
    private val extras: Bundle,
    val communityRepository: CommunityRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * Destinations posted through pageEvents. Only CompleteRegistration carries data, the
     * identifier to prefill, so it is a class while every other page is a singleton object.
     */
    sealed class LoginPage {
        object Welcome : LoginPage()

        object SelectCommunity : LoginPage()

        object SignInPage : LoginPage()

        object SsoSignIn : LoginPage()

        object SignUp : LoginPage()

        object CommunityCodeEntry : LoginPage()

        object ForgotPassword : LoginPage()

        object ContactSupport : LoginPage()

        class CompleteRegistration(val emailOrUsername: CharSequence?) : LoginPage() {
            override fun toString(): String {
                return "CompleteRegistration(emailOrUsername=$emailOrUsername)"
            }
        }

        object VerifyAccount : LoginPage()

        /**
         * Yields the simple class name, such as SignInPage, for the object pages;
         * CompleteRegistration overrides it to include its argument.
         */
        override fun toString(): String {
            return this::class.simpleName.toString()
        }
    }

    /**
     * Payload of progressEvents. The handlers in this class post show false with a null message to
     * hide the indicator.
     */
    data class ShowProgressArgs(val show: Boolean, val message: String?)

    /**
     * Each error is wrapped in Event, so a consumer that calls getContentIfNotHandled sees it only
     * once. The view gets it read-only through errorEvents.
     */
    private val errorResult = MutableLiveData<Event<Throwable>>()
    val errorEvents: LiveData<Event<Throwable>>
        get() = errorResult

    /**
     * Unlike the error and progress streams, this one is public and mutable; navigateTo, the
     * result observers and the nested handlers all post to it.
     */
    val pageEvents = MutableLiveData<Event<LoginPage>>()

    private val progressSource = MutableLiveData<Event<ShowProgressArgs>>()
    val progressEvents: LiveData<Event<ShowProgressArgs>>
        get() = progressSource

    // Login flow extras
    val verificationCode: String? =
        extras.getString("com.garlevio.android.voicestorm.verificationCode", null)
    /**
     * Falls back to the nav_welcome destination id when the launch extras carry no start page.
     */
    val startPage: Int = extras.getInt(
        "com.garlevio.android.voicestorm.startPage",
        R.id.nav_welcome
    )
    private val reason: String? = extras.getString("com.garlevio.android.voicestorm.Reason", null)
    val fromInvite: Boolean = extras.getBoolean("com.garlevio.android.voicestorm.FromInvite", false)
    val sphereId: Long = extras.getLong("com.garlevio.android.voicestorm.SphereId", 0L)
    val mainIntent: Intent? = extras.getParcelable("com.garlevio.android.voicestorm.MainIntent")
    /**
     * Null when the extra is absent, which isSuccessfulLogin treats as not successful. containsKey
     * is checked because Bundle.getInt alone would return 0 for a missing key.
     */
    private var loginResult: Int? =
        if (extras.containsKey("com.garlevio.android.voicestorm.loginResult"))
            extras.getInt("com.garlevio.android.voicestorm.loginResult")
        else null
    private val createAccount: Boolean = extras.getBoolean("com.garlevio.android.voicestorm.CreateAccount", false)
    val postId: String? = extras.getString("com.garlevio.android.voicestorm.PostId", null)

    /**
     * Set by loadSphereCache and emptied by clearSphereCache. While it is null, getSphereData
     * returns a fresh default SphereData, so stored values are only seen after loadSphereCache has
     * run.
     */
    private var cachedSphere: EncryptedKeys.SphereData? = null

    /**
     * Kept as fields so that onCleared can remove these exact instances; a new lambda created
     * there would not match the registered observer.
     */
    private val sphereObserver = Observer<Event<DsApiResponse<*>>> { onSphereResult(it) }
    private val communityObserver = Observer<Event<DsApiResponse<*>>> { onCommunityResult(it) }
    private val signInObserver = Observer<Event<LoginRepository.LoginResponse>> { onSignInResult(it) }
    private val recoverObserver = Observer<Event<DsApiResponse<*>>> { onRecoverResult(it) }

    /**
     * observeForever has no lifecycle owner, so these four registrations stay active until
     * onCleared removes them.
     */
    init {
        communityRepository.sphereResult.observeForever(sphereObserver)
        communityRepository.communityResult.observeForever(communityObserver)
        loginRepository.result.observeForever(signInObserver)
        loginRepository.loginResult.observeForever(recoverObserver)
    }

    /**
     * Runs block only when condition is true and returns the condition unchanged, so it can serve
     * as the left operand of a short-circuit && as in hasCachedSession.
     */
    private fun runIf(condition: Boolean, block: () -> Unit): Boolean {
        if (condition) block()
        return condition
    }

    private fun storeCommunity(community: DsApiCommunity) {
        AppConfig.getInstance().saveCommunity(community)
    }

    /**
     * Writes the sphere to ContentCache and to AppConfig, including its host name. The value
     * returned by SessionManager2.get(app) is discarded.
     */
    private fun storeSphere(sphere: DsApiAuthGetSphere) {
        ContentCache.storeSphere(sphere)
        SessionManager2.get(app)
        AppConfig.getInstance().saveSphere(sphere)
        AppConfig.getInstance().saveHostName(sphere.hostName)
    }

    /**
     * Wraps a sphere source in a new mediator. SphereResultHandler detaches that source after its
     * first value, stores the sphere and adds a community fetch to the same mediator. The caller
     * therefore sees one outcome: a failure, or Result.success(null) once both are stored.
     */
    private fun loadSphereAndCommunity(source: LiveData<Result>): LiveData<Result> =
        MediatorLiveData<Result>().also { mediator ->
            mediator.addSource(source, SphereResultHandler(mediator, source, this))
        }

    /**
     * Uses postValue, so it may be called off the main thread; posts made before the main thread
     * runs collapse to the last one.
     */
    private fun postProgress(show: Boolean, message: String?) {
        progressSource.postValue(Event(ShowProgressArgs(show, message)))
    }

    /**
     * Fed by loginRepository.loginResult. A null or already handled event is skipped, success
     * opens VerifyAccount, and any other response becomes a DsError built from that response.
     */
    private fun onRecoverResult(recoverEvent: Event<DsApiResponse<*>>) {
        val response = recoverEvent.getContentIfNotHandled()
        if (response != null) {
            if (ApiResponseChecks.isSuccess(response)) {
                pageEvents.postValue(Event(LoginPage.VerifyAccount))
            } else {
                errorResult.postValue(Event(DsError(dsApiResponse = response)))
            }
        }
    }

    /**
     * Returns whatever loginRepository.loginWithSso returns for the same three arguments; baseUrl
     * and errorHandler default to null.
     */
    fun requestPasswordReset(
        email: String,
        baseUrl: String? = null,
        errorHandler: ((Boolean) -> Unit)? = null
    ) = loginRepository.loginWithSso(email, baseUrl, errorHandler)

    /**
     * When ConfigRefresher.refresh returns false, the handler is invoked here with false. When it
     * returns true, any call to the handler is left to the refresher, which was given the same
     * handler.
     */
    private fun ensureConnected(errorHandler: ((Boolean) -> Unit)?) {
        if (!ConfigRefresher.refresh(app, errorHandler)) {
            errorHandler?.invoke(false)
        }
    }

    /**
     * Because of this it always returns false, so goToDefaultPage never reaches its SsoSignIn
     * branch.
     */
    private fun hasCachedSession(): Boolean {
        // The first operand is fixed to false, so the second check never runs.
        return runIf(false) { KeyboardUtils.logInputMethodState(app) } &&
            KeyboardUtils.needsDefaultInputMethodSwitch(app)
    }

    /**
     * Success runs ensureConnected with a ProgressDismissHandler, which posts SignUp whenever it
     * is invoked. A profile error equal to the repository's incomplete-profile value opens
     * CompleteRegistration with the identifier. Any other failure posts a DsError: its text is the
     * community's disabled message when the error code is user_suspended, and the community error
     * otherwise.
     */
    private fun onSignInResult(signInEvent: Event<LoginRepository.LoginResponse>) {
        val response = signInEvent.getContentIfNotHandled()
        if (response != null) {
            if (response.success) {
                ensureConnected(ProgressDismissHandler(this))
            } else if (response.profileError == loginRepository.profileIncompleteError) {
                pageEvents.postValue(
                    Event(LoginPage.CompleteRegistration(response.emailOrUsername))
                )
            } else {
                errorResult.postValue(
                    Event(
                        if (ErrorMessages.getErrorCode(response.error?.data) == "user_suspended")
                            DsError(disabledMessage, response.response)
                        else
                            DsError(communityError, response.response)
                    )
                )
            }
        }
    }

    /**
     * ensureCommunityLoaded answers true at once unless the stored login result is a success code.
     * In that case the sphere and community are reloaded first, and only a successful reload leads
     * to attemptSignIn. A failed reload has already posted its failure to errorEvents before
     * errorHandler receives false.
     */
    fun loginWithCommunityCheck(
        usernameOrEmail: CharSequence?,
        password: CharSequence?,
        errorHandler: ((Boolean) -> Unit)?
    ) {
        ensureCommunityLoaded { found ->
            if (found) {
                attemptSignIn(usernameOrEmail, password, errorHandler)
            } else {
                errorHandler?.invoke(false)
            }
        }
    }

    /**
     * Picks the repository call from the mode flags. Username-only always signs in by username,
     * and email-only always by email. With both flags on, the choice depends on whether the input
     * passes isValidEmail. With both off, no branch matches, so nothing is sent and errorHandler
     * is not called. A null identifier or password becomes the text "null" through toString.
     */
    private fun attemptSignIn(
        usernameOrEmail: CharSequence?,
        password: CharSequence?,
        errorHandler: ((Boolean) -> Unit)?
    ) {
        if (isCommunityCodeMode) {
            loginRepository.loginWithUsername(
                usernameOrEmail.toString(),
                password.toString(),
                errorHandler
            )
        } else if (isUsernameMode) {
            if (usernameOrEmail.isValidEmail()) {
                loginRepository.loginWithEmail(
                    usernameOrEmail.toString(),
                    password.toString(),
                    errorHandler
                )
            } else {
                loginRepository.loginWithUsername(
                    usernameOrEmail.toString(),
                    password.toString(),
                    errorHandler
                )
            }
        } else if (isEmailMode) {
            loginRepository.loginWithEmail(
                usernameOrEmail.toString(),
                password.toString(),
                errorHandler
            )
        }
    }

    /**
     * Acts only on failed sphere responses; successes and handled events are ignored here. For an
     * invite launch with a managed custom community code, it searches for that code under a
     * progress indicator that ProgressCancelHandler hides again. For an invite launch without such
     * a code, it asks the user for a code. For any other launch, a not-found error gets a fixed
     * message and other errors wrap the response.
     */
    private fun onSphereResult(sphereEvent: Event<DsApiResponse<*>>) {
        val response = sphereEvent.getContentIfNotHandled()
        if (response != null && !ApiResponseChecks.isSuccess(response)) {
            if (fromInvite) {
                if (this.hasCustomCommunity) {
                    postProgress(true, getLocalizedContext(app).getString(R.string.one_moment_loading_content))
                    communityRepository.findCommunity(AppRestrictions.getCustomCommunity(), ProgressCancelHandler(this))
                } else {
                    pageEvents.postValue(Event(LoginPage.CommunityCodeEntry))
                }
            } else {
                val error = response.error
                if (error != null && error.isNotFound()) {
                    errorResult.postValue(
                        Event(DsError("Community code not recognized", response))
                    )
                } else {
                    errorResult.postValue(Event(DsError(dsApiResponse = response)))
                }
            }
        }
    }

    /**
     * A successful community result picks the next page through goToDefaultPage; a failure is
     * wrapped as a DsError for errorEvents.
     */
    private fun onCommunityResult(communityEvent: Event<DsApiResponse<*>>) {
        val response = communityEvent.getContentIfNotHandled()
        if (response != null) {
            if (ApiResponseChecks.isSuccess(response)) {
                goToDefaultPage()
            } else {
                errorResult.postValue(Event(DsError(dsApiResponse = response)))
            }
        }
    }

    /**
     * Blank or null text fails at once through a direct value assignment, which LiveData allows
     * only on the main thread. Other text runs the sphere-and-community chain. SearchResultHandler
     * passes its result through but replaces a search_term_not_found failure with the
     * email-specific message.
     */
    fun searchAccounts(email: CharSequence?): LiveData<Result> {
        val mediator = MediatorLiveData<Result>()
        if (!ViewUtils.hasText(email)) {
            mediator.value = Result.Failure(
                DsError(getLocalizedContext(app).getString(R.string.community_code_text_empty))
            )
            return mediator
        }
        // loginWithSearch has its own empty-text check, but blank input has already returned
        // above.
        val searchResult = loginWithSearch(email)
        mediator.addSource(searchResult, SearchResultHandler(mediator, searchResult, this))
        return mediator
    }

    /**
     * True when a community is loaded and email sign-in is enabled, with or without usernames. For
     * example, email on with username off gives true, while username-only gives false.
     */
    val hasPendingLogin: Boolean
        get() = communityRepository.hasCommunity && (isEmailMode || isUsernameMode)

    /**
     * True only when a community is loaded and email sign-in is off, which means username-only or
     * both flags off.
     */
    val canRetryConnection: Boolean
        get() = !hasPendingLogin && communityRepository.hasCommunity

    /**
     * Same flow as searchAccounts, but with the username-specific messages for empty input and for
     * search_term_not_found.
     */
    fun lookupUsername(email: CharSequence?): LiveData<Result> {
        val mediator = MediatorLiveData<Result>()
        if (!ViewUtils.hasText(email)) {
            mediator.value = Result.Failure(
                DsError(getLocalizedContext(app).getString(R.string.screen_name_signin_disambiguator_email_empty))
            )
            return mediator
        }
        val searchResult = loginWithSearch(email)
        mediator.addSource(searchResult, UsernameResultHandler(mediator, searchResult, this))
        return mediator
    }

    /**
     * Feeds the sphere observed for id into the same store-sphere-then-community chain as the
     * searches.
     */
    fun observeSphereById(id: Long): LiveData<Result> =
        loadSphereAndCommunity(communityRepository.observeSphere(id))

    /**
     * Mode table from (email, username): (false, true) is community-code mode, (true, true) is
     * username mode and (true, false) is email mode. (false, false) matches none of the three.
     */
    val isCommunityCodeMode: Boolean
        get() = !communityRepository.isEmailEnabled && communityRepository.isUsernameEnabled

    /**
     * Uses the community's own label for the sign-in field when it has one, and the localized
     * email hint otherwise.
     */
    fun getSignInIdentifier(): String =
        communityRepository.signInIdentifier ?: getLocalizedContext(app).getString(R.string.login_email_hint)

    fun observeSearch(searchTerm: String): LiveData<Result> =
        loadSphereAndCommunity(communityRepository.searchCommunities(searchTerm))

    /**
     * First shows the square logo saved on disk when a URL is stored, the file exists and
     * BitmapFactory can decode it; decodeFile yields null otherwise and the view is left alone.
     * Then, unless the stored login result is a success code, it also sets the repository's logo
     * URL on the view when that URL is non-empty.
     */
    fun loadLogo(logoView: LogoView) {
        val url = EncryptedKeys.getSquareLogoUrl(app)
        if (!url.isNullOrEmpty()) {
            val logoFile = EncryptedKeys.getLogoFile(app, url)
            if (logoFile.exists()) {
                val bitmap = BitmapFactory.decodeFile(logoFile.path)
                if (bitmap != null) {
                    logoView.logoDrawable = BitmapDrawable(app.resources, bitmap)
                }
            }
        }
        if (!isSuccessfulLogin()) {
            val logoUrl = getLogoUrl()
            if (!logoUrl.isNullOrEmpty()) {
                logoView.logoUrl = logoUrl
            }
        }
    }

    val hasValidCommunitySet: Boolean
        get() = communityRepository.hasValidCommunity

    /**
     * With a valid community, the mode picks the header. Without one, the saved community code
     * decides: a code that passes isValidEmail gets the email-only header, and any other code gets
     * the email-or-username header.
     */
    val headerTitle: String
        get() = if (hasValidCommunitySet) {
            when {
                isCommunityCodeMode -> getLocalizedContext(app).getString(R.string.login_header_text_community_code, getUsernameIdentifier())
                isUsernameMode -> getLocalizedContext(app).getString(R.string.login_header_text_email_or_username, getSignInIdentifier(), getUsernameIdentifier())
                else -> getLocalizedContext(app).getString(R.string.login_header_text, getSignInIdentifier())
            }
        } else if (getSphereData().savedCommunityCode.isValidEmail()) {
            getLocalizedContext(app).getString(R.string.login_header_text, getSignInIdentifier())
        } else {
            getLocalizedContext(app).getString(R.string.login_header_text_email_or_username, getSignInIdentifier(), getUsernameIdentifier())
        }

    /**
     * Prefers the community name held by AppConfig and falls back to the name in the cached sphere
     * data.
     */
    fun getCommunityName(): String = AppConfig.getInstance().community.name ?: getSphereData().communityName

    /**
     * Checked in order: the cached-session test first, then an email-based login, and otherwise
     * the plain sign-in page.
     */
    fun goToDefaultPage() {
        if (hasCachedSession()) {
            navigateTo(LoginPage.SsoSignIn)
        } else if (hasPendingLogin) {
            navigateTo(LoginPage.SelectCommunity)
        } else {
            navigateTo(LoginPage.SignInPage)
        }
    }

    /**
     * Posts rather than sets, so it may be called from any thread, and rapid calls keep only the
     * last page.
     */
    fun navigateTo(page: LoginPage) {
        pageEvents.postValue(Event(page))
    }

    fun getLogoUrl(): String? = communityRepository.logoUrl

    /**
     * Reports a no-internet error through the normal error stream by wrapping an
     * UnknownHostException in a DsApiResponse.
     */
    fun reportNoInternet() {
        errorResult.postValue(
            Event(DsError(dsApiResponse = DsApiResponse<Any>(null, UnknownHostException())))
        )
    }

    /**
     * Requires both a managed custom community code and the CreateAccount launch extra.
     */
    val shouldCreateAccount: Boolean
        get() = hasCustomCommunity && createAccount

    /**
     * The !! throws when no custom code is configured, so callers should check hasCustomCommunity
     * first.
     */
    val customCommunityCode: String
        get() = AppRestrictions.getCustomCommunity()!!

    /**
     * Same three-way mode choice as headerTitle; with both flags off it falls to the email-only
     * hint.
     */
    fun getSignInHint(): String = when {
        isCommunityCodeMode -> getLocalizedContext(app).getString(R.string.login_signin_text_hint_community_code, getUsernameIdentifier())
        isUsernameMode -> getLocalizedContext(app).getString(R.string.login_signin_text_hint_email_or_username, getSignInIdentifier(), getUsernameIdentifier())
        else -> getLocalizedContext(app).getString(R.string.login_signin_text_hint, getSignInIdentifier())
    }

    /**
     * Email-only mode gets the plain placeholder; every other mode gets the rounded-corner one.
     */
    fun getLogoDrawable(): Drawable? =
        if (isEmailMode) {
            ContextCompat.getDrawable(app, R.drawable.placeholder)
        } else {
            ContextCompat.getDrawable(app, R.drawable.placeholder_roundcorners)
        }

    /**
     * Reads from the cached sphere data, or from a default SphereData if loadSphereCache has not
     * run or clearSphereCache emptied it.
     */
    fun getSavedCommunityCode(): String? = getSphereData().savedCommunityCode

    val isEmailMode: Boolean
        get() = communityRepository.isEmailEnabled && !communityRepository.isUsernameEnabled

    /**
     * The mode picks the label the same way as getSignInHint: community-code, email-or-username,
     * or the email label for all other cases.
     */
    fun getForgotPasswordHint(): String = when {
        isCommunityCodeMode -> getLocalizedContext(app).getString(R.string.signin_forgot_password_label, getUsernameIdentifier())
        isUsernameMode -> getLocalizedContext(app).getString(R.string.signin_forgot_password_label_email_or_username, getSignInIdentifier(), getUsernameIdentifier())
        else -> getLocalizedContext(app).getString(R.string.signin_forgot_password_label_email, getSignInIdentifier())
    }

    fun getLogoResId(): Int = R.id.login_logo

    fun clearSphereCache() {
        cachedSphere = null
    }

    fun getForgotPasswordText(): String = getLocalizedContext(app).getString(R.string.signin_forgot_password_prefix)

    val isUsernameMode: Boolean
        get() = communityRepository.isEmailEnabled && communityRepository.isUsernameEnabled

    /**
     * Overrides the value read from the launch extras; isSuccessfulLogin and ensureCommunityLoaded
     * read whatever was set last.
     */
    fun setLoginResult(result: Int?) {
        loginResult = result
    }

    fun isEmailValid(email: CharSequence?): Boolean = email.isValidEmail()

    fun getSavedEmail(): String? = extras.getString("com.garlevio.android.voicestorm.Email", null)

    /**
     * Builds a context with the locale from LanguageManager and the theme that the manifest
     * declares for LoginActivity, so strings come out in the chosen language. A new context is
     * built on every call. getActivityInfo throws NameNotFoundException if LoginActivity is not
     * declared.
     */
    fun getLocalizedContext(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(LanguageManager.getLocale())
        val updatedContext = context.createConfigurationContext(config)
        val activityInfo = context.packageManager.getActivityInfo(
            ComponentName(context, LoginActivity::class.java), 0
        )
        return ContextThemeWrapper(updatedContext, activityInfo.themeResource)
    }

    fun getLoginResult(): Int? = loginResult

    /**
     * Null gives false; any other value is judged by SessionManager2.isSuccessCode.
     */
    fun isSuccessfulLogin(): Boolean = loginResult?.toInt()?.let { SessionManager2.isSuccessCode(it) } ?: false

    val passwordErrorText: String
        get() = getLocalizedContext(app).getString(R.string.error_password_invalid)

    /**
     * Turns the stored name into a LoginSource. A null name, an empty name, or a name with no
     * matching constant (valueOf throws IllegalArgumentException) all yield null.
     */
    fun getStoredLoginMode(): LoginRepository.LoginSource? {
        val mode = getSphereData().storedLoginMode
        return if (!mode.isNullOrEmpty()) {
            try {
                LoginRepository.LoginSource.valueOf(getSphereData().storedLoginMode!!)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    val recoverPasswordDescription: String
        get() = getLocalizedContext(app).getString(R.string.recover_password_description)

    fun getDefaultEmailHint(): String = getLocalizedContext(app).getString(R.string.login_email_hint)

    fun getRecoverPasswordTitle(): String = getLocalizedContext(app).getString(R.string.title_activity_recover_password)

    fun getRecoveryErrorEmail(): String = getLocalizedContext(app).getString(R.string.error_email_required)

    /**
     * Order matters. With both flags on, isCreateAccountMode is also true, so the username check
     * must come first to pick MultipleDisambiguator. Exactly one flag on gives CreateAccount, and
     * no flags gives Default.
     */
    fun getDisambiguatorMode(): DisambiguatorMode = when {
        isUsernameMode -> DisambiguatorMode.MultipleDisambiguator
        isCreateAccountMode -> DisambiguatorMode.CreateAccount
        else -> DisambiguatorMode.Default
    }

    /**
     * Never null: an empty default stands in while nothing is cached.
     */
    fun getSphereData(): EncryptedKeys.SphereData = cachedSphere ?: EncryptedKeys.SphereData()

    /**
     * Must run before the getters that read sphere data can see stored values; it replaces any
     * earlier cache.
     */
    fun loadSphereCache() {
        cachedSphere = EncryptedKeys.loadSphereData(app)
    }

    /**
     * Uses the community's own label for usernames when present, and the localized default
     * username hint otherwise.
     */
    fun getUsernameIdentifier(): String =
        communityRepository.usernameIdentifier ?: getLocalizedContext(app).getString(R.string.login_username_default_hint)

    val disabledMessage: String?
        get() = communityRepository.disabledMessage

    val communityError: String?
        get() = communityRepository.communityError

    /**
     * True only when the managed restriction holds a non-empty community code.
     */
    val hasCustomCommunity: Boolean
        get() {
            val code = AppRestrictions.getCustomCommunity()
            return !code.isNullOrEmpty()
        }

    /**
     * Unlike most strings here, the fallback is resolved from app directly, not from
     * getLocalizedContext.
     */
    val ssoHint: String
        get() = communityRepository.ssoHint ?: app.getString(R.string.login_default_sso_hint)

    fun getBannerText(): String =
        getLocalizedContext(app).getString(R.string.signin_banner_signup_link, getCommunityName())

    /**
     * True when either sign-in flag is on, so it also holds in username mode; getDisambiguatorMode
     * relies on checking that mode first.
     */
    val isCreateAccountMode: Boolean
        get() = communityRepository.isEmailEnabled || communityRepository.isUsernameEnabled

    /**
     * When the stored result is a success code, it reloads by id: AppConfig's current sphere id
     * when it is positive, otherwise the SphereId extra. For example, a current id of 0 with an
     * extra of 42 loads sphere 42. The observer added here removes itself after the first result,
     * so callback runs once.
     */
    fun ensureCommunityLoaded(callback: (Boolean) -> Unit) {
        if (!isSuccessfulLogin()) {
            callback(true)
        } else {
            val liveData = observeSphereById(
                AppConfig.getInstance().currentSphereId.takeIf { it > 0L } ?: sphereId
            )
            liveData.observeForever(CommunityFindObserver(liveData, this, callback))
        }
    }

    /**
     * Only a non-null empty text fails early. A null value is searched as the text "null" through
     * toString.
     */
    fun loginWithSearch(email: CharSequence?): LiveData<Result> {
        val mediator = MediatorLiveData<Result>()
        if (email != null && email.isEmpty()) {
            mediator.value = Result.failure(
                DsError(getLocalizedContext(app).getString(R.string.login_community_code_empty), null)
            )
            return mediator
        }
        return loadSphereAndCommunity(communityRepository.searchCommunities(email.toString()))
    }

    fun isSphereLoaded(): Boolean = communityRepository.hasCommunity

    /**
     * Removes the same observer instances that init registered; without this they would stay
     * attached to the repositories' LiveData.
     */
    public override fun onCleared() {
        communityRepository.sphereResult.removeObserver(sphereObserver)
        communityRepository.communityResult.removeObserver(communityObserver)
        loginRepository.result.removeObserver(signInObserver)
        loginRepository.loginResult.removeObserver(recoverObserver)
    }

    /**
     * Hides the progress indicator whatever the success flag says.
     */
    private class ProgressCancelHandler(
        private val viewModel: LoginViewModel
    ) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            viewModel.postProgress(false, null)
        }
    }

    /**
     * Detaches the source on its first value, so later emissions from that search are ignored. The
     * failure is cast to DsError, which throws ClassCastException for any other Throwable.
     */
    private class UsernameResultHandler(
        private val result: MediatorLiveData<Result>,
        private val source: LiveData<Result>,
        private val viewModel: LoginViewModel
    ) : (Result) -> Unit {
        override fun invoke(searchResponse: Result) {
            result.removeSource(source)
            when (searchResponse) {
                is Result.Success -> result.postValue(searchResponse)
                is Result.Failure -> {
                    if ((searchResponse.failure as DsError).hasErrorReason("search_term_not_found")) {
                        result.postValue(
                            Result.failure(
                                DsError(
                                    viewModel.getLocalizedContext(viewModel.app).getString(R.string.wizard_disambiguate_search_term_not_found_username)
                                )
                            )
                        )
                    } else {
                        result.postValue(searchResponse)
                    }
                }
            }
        }
    }

    /**
     * Same as UsernameResultHandler except that search_term_not_found is rewritten to the
     * email-specific message.
     */
    private class SearchResultHandler(
        private val result: MediatorLiveData<Result>,
        private val source: LiveData<Result>,
        private val viewModel: LoginViewModel
    ) : (Result) -> Unit {
        override fun invoke(searchResponse: Result) {
            result.removeSource(source)
            when (searchResponse) {
                is Result.Success -> result.postValue(searchResponse)
                is Result.Failure -> {
                    if ((searchResponse.failure as DsError).hasErrorReason("search_term_not_found")) {
                        result.postValue(
                            Result.failure(
                                DsError(
                                    viewModel.getLocalizedContext(viewModel.app).getString(R.string.wizard_disambiguate_search_term_not_found_email)
                                )
                            )
                        )
                    } else {
                        result.postValue(searchResponse)
                    }
                }
            }
        }
    }

    /**
     * Removes itself before acting, so the callback runs exactly once per ensureCommunityLoaded
     * call.
     */
    private class CommunityFindObserver(
        private val data: LiveData<Result>,
        private val viewModel: LoginViewModel,
        private val callback: (Boolean) -> Unit
    ) : Observer<Result> {
        override fun onChanged(value: Result) {
            data.removeObserver(this)
            when (value) {
                is Result.Success -> {
                    logger.log {
                        "LoginViewModel: attemptRecoverInternetConnection: find community was successful"
                    }
                    // Replaces the stored login result with -3 before the callback runs, so any
                    // later isSuccessfulLogin check sees this new value.
                    viewModel.setLoginResult(-3)
                    callback(true)
                }
                is Result.Failure -> {
                    logger.log {
                        "LoginViewModel: attemptRecoverInternetConnection: find community failed again"
                    }
                    // The failure goes to errorEvents before the callback learns false, so the
                    // view can show it before the caller reacts.
                    viewModel.errorResult.postValue(Event(value.failure))
                    callback(false)
                }
            }
        }
    }

    /**
     * Handles the first sphere value from the source, then drops that source. Failures are
     * forwarded unchanged. A success carrying a sphere stores it and starts the community fetch.
     */
    private class SphereResultHandler(
        private val result: MediatorLiveData<Result>,
        private val source: LiveData<Result>,
        private val viewModel: LoginViewModel
    ) : (Result) -> Unit {
        override fun invoke(cacheResult: Result) {
            result.removeSource(source)
            if (cacheResult is Result.Failure) {
                result.postValue(Result.failure(cacheResult.failure))
            } else if (cacheResult is Result.Success) {
                // A success without a sphere posts a DsError failure to the mediator.
                val sphere = (cacheResult.value as DsApiResponse<*>).result as DsApiAuthGetSphere?
                if (sphere == null) {
                    result.postValue(Result.failure(DsError(viewModel.getLocalizedContext(viewModel.app).getString(R.string.error_loading_sphere))))
                    return
                }
                viewModel.storeSphere(sphere)
                // The community fetch uses the current language tag and reports into the same
                // mediator, so the caller still sees a single outcome for the whole chain.
                val communityLiveData = viewModel.communityRepository.fetchCommunity(LanguageManager.getLanguageTag())
                val communityResult = result
                communityResult.addSource(communityLiveData, CommunityResultHandler(communityResult, communityLiveData, viewModel))
            }
        }

        /**
         * Stores a fetched community and posts Result.success(null), so callers learn only that
         * the chain completed, not its data; a missing community or a failure is posted as a
         * failure instead.
         */
        private class CommunityResultHandler(
            private val result: MediatorLiveData<Result>,
            private val source: LiveData<Result>,
            private val viewModel: LoginViewModel
        ) : (Result) -> Unit {
            override fun invoke(cacheResult: Result) {
                result.removeSource(source)
                if (cacheResult is Result.Failure) {
                    result.postValue(Result.failure(cacheResult.failure))
                } else if (cacheResult is Result.Success) {
                    val community = (cacheResult.value as DsApiResponse<*>).result as DsApiCommunity?
                    if (community == null) {
                        result.postValue(Result.failure(DsError(viewModel.getLocalizedContext(viewModel.app).getString(R.string.error_loading_community))))
                        return
                    }
                    viewModel.storeCommunity(community)
                    result.postValue(Result.success(null))
                }
            }
        }
    }

    /**
     * Ignores the success flag and always opens the SignUp page.
     */
    private class ProgressDismissHandler(
        private val viewModel: LoginViewModel
    ) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            viewModel.pageEvents.postValue(Event(LoginPage.SignUp))
        }
    }
}
