/*
 * Hosts a WebView for a session flow: it copies the session's cookies into the CookieManager,
 * loads a start URL and shows the current host in an address bar. Navigation goes through
 * NavigationClient, which hands URLs that begin with the return URL to sessionInfo and opens
 * non-http schemes in other apps. It also lets sessionInfo claim redirects, and it forwards
 * page-finished and error events to sessionInfo. A page's file-chooser request stores
 * fileChooserCallback and opens a two-button BranchDialog. The chosen UploadTaskFragment action
 * answers that callback in onResult. The back key steps through WebView history first, and a
 * timed-out page offers a retry dialog.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import app.api.BundleBuilder
import app.api.TimeoutWebViewClient
import com.garlevio.android.voicestorm.BranchDialog
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.UploadTaskFragment
import com.garlevio.android.voicestorm.activity.WebFragment
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder
import core.ProgressWebChromeClient
import app.core.WebCookie as SessionCookie
import app.core.LoginWebListener as SessionInfo
import app.core.WebFragmentCallbacks
import databinding.DsWebViewBinding
import app.locale.ErrorMessages
import app.locale.WebViewContentLoader
import common.ActionLogger
import core.Logger

class DsWebViewFragment() : HelperFragment(), BranchDialog.OnBranchClickListener, UploadTaskFragment.UploadResultListener {
    /**
     * Supplies the start URL, cookies and return URL, and receives navigation events; while null,
     * no cookies are applied, no redirect is claimed and only the argument URL or saved URL can
     * load.
     */
    var sessionInfo: SessionInfo? = null

    /**
     * Only read by removeIfDetached; when null the back button leaves the fragment in place,
     * because null is not equal to false.
     */
    var dialogHost: WebFragmentCallbacks? = null

    private val scope = ActionLogger(javaClass.simpleName)

    private lateinit var binding: DsWebViewBinding

    /**
     * Set in onShowFileChooser and answered once in onResult, which then clears it so a second
     * result cannot reach the same page request.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    // //////////////////////////////////////////
    // Lifecycle Methods
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        // If inflation fails, the error is logged, a fallback is shown and null is returned, so
        // binding is never assigned for this instance.
        val rootView = try {
            inflater.inflate(R.layout.ds_web_view, container, false)
        } catch (e: Exception) {
            scope.logError(InflateErrorMessage)
            WebFragment.showVersionFallback(this)
            return null
        }

        binding = DsWebViewBinding.bind(rootView).apply {
            loadingView.contentDescription = getString(R.string.loading)
            loadingView.show()

            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.webChromeClient = ProgressChromeClient(progressBarHorizontal)
            webView.webViewClient = NavigationClient()
            backButton.setOnClickListener { onBackClick(this@DsWebViewFragment, it) }

            // A back-key press is consumed only when shouldHandleErrors can step back in history;
            // otherwise false lets the key reach the host.
            webView.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                            return shouldHandleErrors()
                        }
                    }
                    return false
                }
            })
        }

        return rootView
    }

    override fun onDestroyView() {
        // The WebView is torn down before the session reset so no page is still using the shared
        // content when it is reset.
        WebViewContentLoader.destroy(binding.webView)
        releaseSessionInfo()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the page the user reached, so a recreated view resumes there instead of restarting
        // at the session's login URL.
        outState.putString("CURRENT_URL", binding.webView.url)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh start loads the URL given to newInstance, else the session's startUrl. After
        // recreation the URL saved in onSaveInstanceState is used, falling back to startUrl.
        val url = if (savedInstanceState == null) {
            // Runs only on a fresh start, so the reset happens before this session's cookies are
            // written below and not on recreation.
            releaseSessionInfo()

            arguments?.getString("com.garlevio.android.voicestorm.Url") ?: sessionInfo?.createLoginUrl
        } else {
            savedInstanceState.getString("CURRENT_URL") ?: sessionInfo?.createLoginUrl
        }

        // With no URL from any source nothing loads, and the loading view shown in onCreateView
        // stays visible.
        if (url != null) {
            // Cookies are written before loadUrl so the very first request already carries them.
            applyCookies()
            binding.webView.loadUrl(url)
            updateAddressBar(binding.webView.url)
        }
    }

    // //////////////////////////////////////////
    // Public Methods
    override fun shouldHandleErrors(): Boolean {
        // Returning true tells callers the back action was used to go back one page in history.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }
        return super.shouldHandleErrors()
    }

    override fun onBranchClick(id: Int) {
        val fragment = UploadTaskFragment.findOrCreate(parentFragmentManager)
        fragment.setResultListener(this)

        // IDs 4 and 5 are the ones openFileChooser gives to its two buttons.
        when (id) {
            4 -> {
                fragment.pickImage()
            }
            5 -> {
                fragment.capturePhoto(true)
            }
            else -> {
                Logger.warn(LOG_TAG, "onSelectBranch: unknown branch ID: $id")
            }
        }
    }

    override fun onResult(resultCode: Int, vararg imageUri: Uri) {
        // Only RESULT_OK with URIs delivers them. RESULT_OK without a URI (UploadTaskFragment
        // passes a single null then) also shows a camera error; every other outcome answers the
        // callback with null.
        val uris = imageUri.filterNotNull()
        if (resultCode == Activity.RESULT_OK) {
            if (uris.isNotEmpty()) {
                fileChooserCallback?.onReceiveValue(uris.toTypedArray())
            } else {
                fileChooserCallback?.onReceiveValue(null)
                GenericDialogFragment.showSimpleAlert(activity, ErrorMessages.getMessage(context, R.string.camera_error), true)
            }
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
        fileChooserCallback = null
    }

    // //////////////////////////////////////////
    // Private Methods
    private fun applyCookies() {
        // Each SessionCookie's domain is used as the URL for every pair it holds, written as
        // "name=value" with no attributes; a domain with pairs a=1 and b=2 gives two setCookie
        // calls.
        val cookies: List<SessionCookie>? = sessionInfo?.getCookies()
        if (cookies != null) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.acceptCookie()

            for (sessionCookie in cookies) {
                val domain = sessionCookie.domain
                for (httpCookie in sessionCookie.cookies) {
                    val headerValue = "${httpCookie.name}=${httpCookie.value}"
                    cookieManager.setCookie(domain, headerValue)
                }
            }
        }
    }

    private fun releaseSessionInfo() {
        // Resets the loader only when sessionInfo exists and asks for it; null or false leaves the
        // content untouched.
        if (sessionInfo?.clearCookiesOnLogin == true) {
            WebViewContentLoader.reset()
        }
    }

    fun openFileChooser(v: View?) {
        // Button choices come back through onBranchClick, which starts the picker or camera.
        BranchDialog
            .newBuilder()
            .addButton(R.string.choose_existing_photo_item, 4)
            .addButton(R.string.take_new_photo_item, 5)
            .setListener(this)
            .show(parentFragmentManager)
    }

    private fun removeIfDetached() {
        // Removal happens only when a host exists and reports that it is not attached.
        if (dialogHost?.isAttached == false) {
            parentFragmentManager.beginTransaction()
                .remove(this)
                .commit()
        }
    }

    private fun updateAddressBar(address: String?) {
        // An unparsable address or a missing context leaves the address bar as it was.
        val uri = try {
            Uri.parse(address)
        } catch (e: Exception) {
            return
        }

        val ctx = context ?: return

        binding.addressBar.text = uri.host

        if (uri.scheme?.startsWith("https") == true) {
            binding.addressBar.setTextColor(ctx.getColor(R.color.default_link_text))
            binding.secureIcon.visibility = View.VISIBLE
        } else {
            binding.addressBar.setTextColor(ctx.getColor(R.color.default_gray_shade))
            binding.secureIcon.visibility = View.GONE
        }
    }

    // //////////////////////////////////////////
    // Inner Classes
    inner class ProgressChromeClient(progressBar: ProgressBar) : ProgressWebChromeClient(progressBar) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // The loading view is shown only once, in onCreateView, so later navigations do not
            // show it again.
            if (newProgress == 100) {
                binding.loadingView.hide()
            }
        }

        override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?): Boolean {
            // Returning true tells the WebView the request will be answered; onResult later passes
            // the URIs or null through this callback.
            fileChooserCallback = filePathCallback
            openFileChooser(view)
            return true
        }
    }

    abstract inner class BaseNavigationClient : TimeoutWebViewClient(), TimeoutWebViewClient.PageListener {
        /**
         * Holds the latest timeout dialog so a later page load can dismiss it.
         */
        private var dialog: AlertDialog? = null

        // PageListener Implementation
        override fun onPageLoaded(url: String?) {
            dialog?.dismiss()
        }

        override fun onPageTimedOut(url: String) {
            // Retry calls scaleTimeout(2f) and reloads the same URL; Cancel only closes the
            // dialog, and nothing is shown without a context.
            context?.also { ctx ->
                dialog = ThemedDialogBuilder(ctx)
                    .setMessage(ctx.getString(R.string.call_timeout))
                    .setCancelable(true)
                    .setPositiveButton(ctx.getString(R.string.retry)) { _, _ ->
                        scaleTimeout(2f)
                        binding.webView.loadUrl(url)
                    }
                    .setNegativeButton(ctx.getString(R.string.cancel), null)
                    .show()
            }
        }
    }

    inner class NavigationClient : BaseNavigationClient() {
        /**
         * Both overloads route through shouldOpenUrl, so the request-based and string-based
         * callbacks behave the same.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            return shouldOpenUrl(view, request.url.toString())
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return shouldOpenUrl(view, url)
        }

        override fun onError(view: WebView?, error: TimeoutWebViewClient.CompositeError?) {
            super.onError(view, error)

            // The base client handles the error first, then sessionInfo gets the same composite
            // error.
            sessionInfo?.onCompositeError(error)
        }

        fun shouldOpenUrl(view: WebView?, url: String?): Boolean {
            // The return-URL check runs first, so a return URL with a custom scheme goes to
            // sessionInfo instead of an external app; true stops the WebView from loading it.
            if (url?.startsWith("${sessionInfo?.returnUrl}") == true) {
                sessionInfo?.onReturnUrl(url)
                return true
            }

            // handle non-http or non-https links.
            // Example: tel:///#blank
            if (url?.startsWith("http") == false && !url.startsWith("https")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                } catch (e: ActivityNotFoundException) {
                }
            }

            // The WebView loads the URL only when sessionInfo does not claim it, and the address
            // bar changes only for URLs that will load.
            val consumeRedirect = sessionInfo?.shouldOverrideUrl2(url) ?: false

            if (!consumeRedirect) {
                updateAddressBar(url)
            }

            return consumeRedirect
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // sessionInfo receives both the final URL and the page's original URL, so it can tell
            // where a redirect chain started.
            scope.logEvent({ "onPageFinished: url: $url, original url: ${view?.originalUrl}" })
            updateAddressBar(url)
            sessionInfo?.onPageFinished(url, view?.originalUrl)
        }
    }

    // //////////////////////////////////////////
    // Static Members
    companion object {
        private val LOG_TAG = "${DsWebViewFragment::class.java.name}.FRAGMENT_TAG"

        fun newInstance(url: String): DsWebViewFragment {
            val fragment = DsWebViewFragment()
            // The argument key must match the one onViewCreated reads for the start URL.
            fragment.arguments = BundleBuilder
                .of("com.garlevio.android.voicestorm.Url", url)
                .bundle
            return fragment
        }

        // //////////////////////////////////////////
        // Event Handlers (Static)
        private fun onBackClick(instance: DsWebViewFragment, v: View) {
            // The back button never steps through page history; it can only remove the fragment
            // when its host is detached.
            instance.removeIfDetached()
        }

        // //////////////////////////////////////////
        // Inline Errors
        private object InflateErrorMessage : () -> String {
            override fun invoke(): String {
                return "Failed to inflate WebView"
            }
        }
    }
}
