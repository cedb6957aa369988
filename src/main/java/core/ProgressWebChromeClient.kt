package core

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

/** Shows a page's loading progress on a bar, hidden once the page is loaded. */
open class ProgressWebChromeClient(private val progressBar: ProgressBar) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressBar.progress = newProgress
        progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}
