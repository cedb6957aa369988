/*
 * Drives a web-based login: it builds the sign-in URL from launch arguments, watches URLs the web
 * view reports, and turns a callback URL carrying token query parameters into a saved session.
 * readArguments and setLoginView fill the state before createLoginUrl is read. shouldOverrideUrl2,
 * onReturnUrl and onPageFinished all feed handleCustomSchemeUrl, which parses the credential and
 * calls requestLogin. requestLogin saves the user on an IO thread, and on success completeLogin
 * resets caches and refreshes config. Outcomes reach the UI only through three LiveData: errors,
 * composite errors and a loading flag.
 */
package com.garlevio.android.voicestorm.login

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.TimeoutWebViewClient as ApiError
import app.api.ContentCache
import support.ApiResponseChecks
import core.AppConfig
import app.core.LoginWebMode
import app.core.DsError
import app.core.LoginWebListener
import app.core.UserLoginCredential
import app.core.WebCookie
import app.core.WebRegFlowMode
import app.locale.LanguageManager
import app.locale.ViewUtils
import app.locale.WebViewContentLoader
import sync.ConfigRefresher
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dscore.ui.components.LogoView
import config.SessionManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder

open class LoginViewModel2(
    private val application: Application,
) : ViewModel(), LoginWebListener {
    companion object {
        private const val CALLBACK_HTTPS_PREFIX = "https://www.callback.example/"

        /**
         * Any URL containing this text counts as an inline return in isInletReturnUrl.
         */
        private const val INLINE_RETURN_URL = "inlineReturnUrl"
    }

    /**
     * Read on each access, so it follows the current config; isMemberUrl and getCookies depend on
     * it.
     */
    private val baseUrl: String
        get() = AppConfig.getInstance().baseUrlForNonApiCall

    private var loginView: LoginViewModel? = null
    /**
     * Computed once per instance. An empty setting becomes null, and with null onPageFinished does
     * nothing.
     */
    private val ssoLogoutUrl by lazy {
        val logoutUrl = AppConfig.getInstance().settings.ssoLogoutUrl
        if (TextUtils.isEmpty(logoutUrl)) null else logoutUrl
    }
    private var pendingRedirectUrl: String? = null
    private var inlineReturnSeen = false

    private var email: String? = null
    private var userName: String? = null
    private var fromInvite = false
    private var verificationCode: String? = null
    private var webRegFlowMode: WebRegFlowMode = WebRegFlowMode.Default

    private val authFlow = LoginWebMode

    private var currentCommunityId: Int? = VoiceStormApp.instance.accentColor

    private val compositeErrorMutable = MutableLiveData<ApiError.CompositeError>()
    val compositeErrorLiveData: LiveData<ApiError.CompositeError> = compositeErrorMutable

    private val errorMutable = MutableLiveData<DsError>()
    val errorLiveData: LiveData<DsError> = errorMutable

    /**
     * Only completeLogin sets it, to true. onPageFinished goes on only when it holds exactly
     * false, so an unset (null) value also stops it.
     */
    private val loadingMutable = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loadingMutable

    val context: Context
        get() = application

    val isSsoCertificateAuthentication: Boolean
        get() = AppConfig.getInstance().settings.enableSsoCertificateAuthentication

    /**
     * Parameters are appended in a fixed order. A non-blank userName wins over email: userName "a
     * b" adds "&username=a+b" and the email is left out. The start parameter appears only for a
     * non-Default mode and uses the enum's string form.
     */
    fun buildLoginUrl(
        email: String?,
        userName: String?,
        verificationCode: String?,
        isFromInvite: Boolean,
        webRegFlowMode: WebRegFlowMode,
    ): String {
        var url = AppConfig.getInstance().baseUrlForNonApiCall + "/Auth/LogIn?fromMobile=true&activitySource=Android"

        if (!userName.isNullOrBlank()) {
            url += "&username=${URLEncoder.encode(userName, "UTF-8")}"
        } else if (ViewUtils.hasText(email)) {
            url += "&email=${URLEncoder.encode(email, "UTF-8")}"
        }
        if (isFromInvite) {
            url += "&fromInvite=true"
        }
        if (verificationCode != null) {
            url += "&verificationCode=$verificationCode"
        }
        var result = url
        if (webRegFlowMode != WebRegFlowMode.Default) {
            result += "&start=$webRegFlowMode"
        }
        result += "&lang=${LanguageManager.getLocale()}"

        // The callback URI from returnUrl goes last, after lang.
        return "$result&returnUrl=$returnUrl"
    }

    /**
     * Only CreateAccount and MultipleDisambiguator map to EmailOrUserName. Every other mode,
     * Default included, maps to Sso. performLogin stores the chosen name with the user.
     */
    private val loginMode: LoginRepository.LoginSource
        get() = when (webRegFlowMode) {
            WebRegFlowMode.CreateAccount,
            WebRegFlowMode.MultipleDisambiguator,
            -> LoginRepository.LoginSource.EmailOrUserName

            WebRegFlowMode.SsoSignIn -> LoginRepository.LoginSource.Sso
            else -> LoginRepository.LoginSource.Sso
        }

    /**
     * False while no login view is set, not only when the community is custom.
     */
    override val isDefaultCommunity: Boolean
        get() = loginView?.hasCustomCommunity == false

    /**
     * Must run before createLoginUrl is read, because the URL is built from these fields. Missing
     * string keys leave them null, and a missing FromInvite reads as false.
     */
    fun readArguments(args: Bundle) {
        email = args.getString("com.garlevio.android.voicestorm.Email")
        userName = args.getString("com.garlevio.android.voicestorm.UserName")
        fromInvite = args.getBoolean("com.garlevio.android.voicestorm.FromInvite")
        verificationCode = args.getString("com.garlevio.android.voicestorm.verificationCode")
        // A missing key falls back to Default. valueOf throws IllegalArgumentException for
        // an unknown name.
        val flowModeString =
            args.getString("com.garlevio.android.voicestorm.WebRegFlowMode", WebRegFlowMode.Default.name)
        webRegFlowMode = WebRegFlowMode.valueOf(flowModeString)
    }

    /**
     * Title, logo and isDefaultCommunity all read through this view and fall back to null, no-op
     * or false while it is unset.
     */
    fun setLoginView(view: LoginViewModel?) {
        loginView = view
    }

    open fun createAuthRequest(isCertBasedAuthEnabled: Boolean) = authFlow.createAuthRequest(isCertBasedAuthEnabled)

    /**
     * An inline return URL is only recorded and still loads (false). A member token URL on baseUrl
     * is consumed (true) and passed to handleCustomSchemeUrl. Every other URL loads normally.
     */
    override fun shouldOverrideUrl2(url: String?): Boolean {
        // handle redirect urls from the web view
        if (isInletReturnUrl(url)) {
            inlineReturnSeen = true
        } else if (isMemberUrl(url)) { // user login successfully on external domain
            if (url != null) {
                handleCustomSchemeUrl(url)
            }
            return true
        }
        return false
    }

    override val returnUrl: String
        get() {
            val returnUri = VoiceStormCallbackActivity.buildActivityUri(
                Uri.parse(VoiceStormCallbackActivity.CALLBACK_URI_PREFIX),
                ActivityNavigator.Destination.Login,
            )
            return returnUri.toString()
        }

    override val createLoginUrl: String
        get() = buildLoginUrl(email, userName, verificationCode, fromInvite, webRegFlowMode)

    private fun isInletReturnUrl(url: String?): Boolean {
        return url != null && url.contains(INLINE_RETURN_URL)
    }

    private fun isMemberUrl(url: String?) = url != null && url.startsWith("$baseUrl/member/?token")

    /**
     * URLs that differ only by one trailing slash count as equal, so "a/b/" matches "a/b", but
     * "a/b//" does not because only one slash is cut. Two nulls match, and null never matches a
     * string.
     */
    private fun isSameUrl(
        url1: String?,
        url2: String?,
    ): Boolean {
        return if (url1 == url2) {
            true
        } else {
            var u1 = url1
            var u2 = url2
            if (u1 != null && u1.endsWith("/")) {
                u1 = u1.substring(0, u1.length - 1)
            }
            if (u2 != null && u2.endsWith("/")) {
                u2 = u2.substring(0, u2.length - 1)
            }
            u1 == u2
        }
    }

    /**
     * Runs only after a successful login. The cache is cleared before the new session's sphere is
     * stored, so the stored sphere is not wiped; clearWebSession runs last.
     */
    private fun completeLogin() {
        loadingMutable.postValue(true)
        ContentCache.clearAll()
        ContentCache.storeSphere(SessionManager2.get(context).session().sphere())
        LanguageManager.applySettings(context)

        clearWebSession()
    }

    override fun onReturnUrl(returnUrlWithParams: String) {
        this.handleCustomSchemeUrl(returnUrlWithParams)
    }

    override fun loadLogo(logoView: LogoView) {
        loginView?.loadLogo(logoView)
    }

    /**
     * Acts only when an SSO logout URL is configured, a redirect is pending and loading is exactly
     * false. If the page that finished was the logout URL, the pending redirect is then processed
     * as a login return.
     */
    override fun onPageFinished(
        url: String?,
        originalUrl: String?,
    ) {
        val logoutUrl = ssoLogoutUrl ?: return
        val redirectUrl = pendingRedirectUrl ?: return
        if (loadingMutable.value != false) {
            return
        }
        if (isSameUrl(originalUrl, logoutUrl)) {
            handleCustomSchemeUrl(redirectUrl)
        }
    }

    /**
     * Cookies are cleared before parsing, whether or not parsing succeeds. A URL without token or
     * expiration posts an invalid-return error, and no login is attempted.
     */
    fun handleCustomSchemeUrl(customSchemeUrl: String) {
        if (clearCookiesOnLogin) {
            WebViewContentLoader.clearCookies()
        }

        val credential = UserLoginCredential()
        if (!parseLoginCredential(customSchemeUrl, credential)) {
            errorMutable.postValue(DsError(getStringResource(R.string.error_invalid_return_url)))
        } else {
            requestLogin(credential) { loginResult ->
                if (loginResult.isFailure) {
                    // Failures must carry a DsError, as the base requestLogin builds them; an
                    // override that fails with another exception type makes this cast throw.
                    val error = loginResult.exceptionOrNull() as DsError
                    errorMutable.postValue(error)
                } else if (loginResult.isSuccess) {
                    completeLogin()
                }
            }
        }
    }

    /**
     * Called last by completeLogin; here it only refreshes the app config for the context.
     */
    open fun clearWebSession() {
        ConfigRefresher.refresh(context)
    }

    /**
     * The callback prefix is swapped for an https prefix before parsing, and then the query
     * parameters are read. Token and expiration are required, while refreshToken and deviceId may
     * be null. The out credential is written only on success, so "...?token=t&expiration=e"
     * succeeds with a null refresh token.
     */
    fun parseLoginCredential(
        customSchemeUrl: String,
        outUserLoginCredential: UserLoginCredential,
    ): Boolean {
        val returnUri = Uri.parse(customSchemeUrl.replace(VoiceStormCallbackActivity.CALLBACK_URI_PREFIX, CALLBACK_HTTPS_PREFIX))
        val refreshToken = returnUri.getQueryParameter("refreshToken")
        val expiration = returnUri.getQueryParameter("expiration")
        val deviceId = returnUri.getQueryParameter("deviceId")
        val token = returnUri.getQueryParameter("token")

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expiration)) {
            return false
        } else {
            outUserLoginCredential.refreshToken = refreshToken
            outUserLoginCredential.expiration = DsApiUtilities.parseDate(expiration)
            outUserLoginCredential.deviceId = deviceId
            outUserLoginCredential.token = token
            return true
        }
    }

    /**
     * One cookie for baseUrl that passes the app's current locale to the web pages.
     */
    override fun getCookies(): List<WebCookie> =
        listOf(WebCookie(baseUrl, listOf("dysi_lang" to LanguageManager.getLocale().toString())))

    override fun getTitle(): String? = loginView?.headerTitle

    /**
     * Null errors are dropped rather than posted.
     */
    override fun onCompositeError(compositeError: ApiError.CompositeError?) {
        if (compositeError != null) {
            compositeErrorMutable.postValue(compositeError)
        }
    }

    // cookies are flushed when the community does not keep the external session
    override val clearCookiesOnLogin: Boolean
        get() {
            // True when the setting says to flush cookies or when persistent authentication is
            // off; handleCustomSchemeUrl reads it before each login attempt.
            val settings = AppConfig.getInstance().settings
            return DsApiEnums.ExternalAuthenticationBehaviorEnum.FlushCookies == settings.externalAuthenticationBehavior ||
                !settings.usePersistentAuthentication
        }

    fun getStringResource(stringResId: Int): String = context.getString(stringResId)

    /**
     * Launched in viewModelScope, so the work is cancelled when the ViewModel is cleared, and
     * completion is then never called. Any response the checks do not accept becomes a failure: a
     * DsError carrying the auto-sign-in message and the response.
     */
    protected open fun requestLogin(
        userLoginCredential: UserLoginCredential,
        completion: (Result<DsApiResponse<*>>) -> Unit,
    ) {
        viewModelScope.launch {
            val response = performLogin(userLoginCredential)
            if (ApiResponseChecks.isSuccess(response)) {
                completion(Result.success(response))
            } else {
                completion(Result.failure(DsError(getStringResource(R.string.error_auto_sign_in), response)))
            }
        }
    }

    /**
     * Saves the session on Dispatchers.IO, tagged with loginMode's name; requestLogin checks the
     * returned response for success.
     */
    private suspend fun performLogin(credential: UserLoginCredential) =
        withContext(Dispatchers.IO) {
            SessionManager2.saveUser(
                context,
                credential.token,
                credential.expiration,
                credential.refreshToken,
                credential.deviceId,
                loginMode.name,
            )
        }
}
