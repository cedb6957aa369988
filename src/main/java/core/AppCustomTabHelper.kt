package core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import app.locale.CustomTabHelper

/** Opens a page in a Custom Tab for one screen and tells that screen (the callback) how it goes. */
class AppCustomTabHelper(private val callback: CustomTabHelper.Callback) {
    /** Whether the device has a browser that offers Custom Tabs. */
    var isAvailable = false
        private set

    /** Looks for a Custom Tabs browser, then reports the helper ready (or failed). */
    fun attach(context: Context?) {
        isAvailable = context != null && CustomTabsClient.getPackageName(context, null) != null
        if (isAvailable) callback.onCustomTabReady() else callback.onCustomTabError()
    }

    fun createIntentBuilder(): CustomTabsIntent.Builder = CustomTabsIntent.Builder()

    fun launchCustomTab(context: Context, intent: CustomTabsIntent, url: String?, flags: Int) {
        intent.intent.addFlags(flags)
        intent.launchUrl(context, Uri.parse(url))
        callback.onCustomTabShown()
    }

    /** Brings the app back in front of the tab. */
    fun close(context: Context?) {
        context ?: return
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        callback.onCustomTabClosed()
    }
}
