package app.core

import app.api.TimeoutWebViewClient
import com.garlevio.dscore.ui.components.LogoView

/**
 * What the web sign-in screens (web view, custom tab, browser) need from the sign-in flow: the page
 * to open, where the service sends the member back, and what to do with that return URL.
 */
interface LoginWebListener {
    /** True when the app is not tied to one custom community. */
    val isDefaultCommunity: Boolean

    /** The app URL the sign-in service returns to. */
    val returnUrl: String

    /** The sign-in page to open. */
    val createLoginUrl: String

    /** Whether web cookies are cleared when the member signs in. */
    val clearCookiesOnLogin: Boolean

    /** True when the web view must not load the URL itself. */
    fun shouldOverrideUrl2(url: String?): Boolean

    fun onReturnUrl(returnUrlWithParams: String)

    fun loadLogo(logoView: LogoView)

    fun onPageFinished(url: String?, originalUrl: String?)

    fun getCookies(): List<WebCookie>

    fun getTitle(): String?

    fun onCompositeError(compositeError: TimeoutWebViewClient.CompositeError?)
}
