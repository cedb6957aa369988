package app.api

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web view client that reports a page still loading after its timeout (to a [PageListener]
 * subclass) and main-frame load failures through [onError].
 */
open class TimeoutWebViewClient : WebViewClient() {
    /** A failed page load: the request, the HTTP response when there was one, and WebViewClient's error code. */
    class CompositeError(val request: WebResourceRequest?, val response: WebResourceResponse?, val errorCode: Int)

    interface PageListener {
        fun onPageLoaded(url: String?)

        fun onPageTimedOut(url: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var timeoutMillis = 30_000L
    private var pending: Runnable? = null

    /** Lengthens (or shortens) the timeout of later page loads. */
    fun scaleTimeout(factor: Float) {
        timeoutMillis = (timeoutMillis * factor).toLong()
    }

    private fun cancelTimeout() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        cancelTimeout()
        val listener = this as? PageListener ?: return
        if (url == null) return
        pending = Runnable { listener.onPageTimedOut(url) }.also { handler.postDelayed(it, timeoutMillis) }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        cancelTimeout()
        (this as? PageListener)?.onPageLoaded(url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame != false) onError(view, CompositeError(request, null, error?.errorCode ?: ERROR_UNKNOWN))
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request?.isForMainFrame != false) onError(view, CompositeError(request, errorResponse, ERROR_UNKNOWN))
    }

    /** A main-frame page failed to load. */
    open fun onError(view: WebView?, error: CompositeError?) {
        cancelTimeout()
    }
}
