package app.locale

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import com.garlevio.android.voicestorm.VoiceStormApp

/** Opens web pages in a Custom Tab (the browser's in-app view); an instance serves one screen. */
class CustomTabHelper(private val callback: Callback?) {
    /** What a screen that shows a Custom Tab hears about it. */
    interface Callback {
        fun onCustomTabReady()

        fun onCustomTabShown()

        fun onCustomTabHidden()

        fun onCustomTabClosed()

        fun onCustomTabDismissed()

        fun onCustomTabError()
    }

    /** Whether the device has a browser that offers Custom Tabs. */
    fun bindService(context: Context?): Boolean {
        val ok = context != null && CustomTabsClient.getPackageName(context, null) != null
        if (ok) callback?.onCustomTabReady() else callback?.onCustomTabError()
        return ok
    }

    fun unbindService(context: Context?) {
        callback?.onCustomTabClosed()
    }

    fun newIntentBuilder(): CustomTabsIntent.Builder = CustomTabsIntent.Builder()

    fun openUrl(activity: Activity, intent: CustomTabsIntent, url: String?) {
        intent.launchUrl(activity, Uri.parse(url))
        callback?.onCustomTabShown()
    }

    companion object {
        @JvmStatic
        fun openUrl(url: String?) {
            val intent = CustomTabsIntent.Builder().build()
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.launchUrl(VoiceStormApp.instance, Uri.parse(url))
        }
    }
}
