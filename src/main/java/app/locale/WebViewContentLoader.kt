package app.locale

import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import com.garlevio.android.voicestorm.customviews.CustomWebView

/** Loads and tears down the app's web views and clears what the web pages left behind. */
object WebViewContentLoader {
    /** Removes every web cookie, e.g. an outside sign-in service's session. */
    @JvmStatic
    fun clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /** Drops the web pages' stored data and cookies. */
    @JvmStatic
    fun reset() {
        WebStorage.getInstance().deleteAllData()
        clearCookies()
    }

    /** Shows the HTML in the web view. */
    @JvmStatic
    fun loadContent(webView: WebView, html: String?) {
        webView.loadDataWithBaseURL(null, html.orEmpty(), "text/html", "utf-8", null)
    }

    @JvmStatic
    fun destroy(webView: WebView?) {
        webView ?: return
        webView.stopLoading()
        webView.destroy()
    }

    /** Adds a new web view to the parent; null when the device cannot create one (no WebView provider). */
    @JvmStatic
    fun createWebView(parent: ViewGroup): CustomWebView? = try {
        CustomWebView(parent.context).also { parent.addView(it) }
    } catch (e: Exception) {
        null
    }

    /** Stops the page and leaves the web view blank. */
    @JvmStatic
    fun clearWebView(webView: WebView) {
        webView.stopLoading()
        webView.loadUrl("about:blank")
    }
}
