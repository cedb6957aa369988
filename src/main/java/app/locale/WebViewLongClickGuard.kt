package app.locale

import android.view.View

/** Keeps long presses in web views from starting text selection (when copy and paste are off). */
object WebViewLongClickGuard {
    private val blocking = View.OnLongClickListener { true }

    @JvmStatic
    fun getBlockingListener(): View.OnLongClickListener = blocking
}
