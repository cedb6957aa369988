package app.locale

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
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

    private var connection: CustomTabsServiceConnection? = null
    private var session: CustomTabsSession? = null

    /** Connects to the Custom Tabs service of the device's browser; false when none offers one. */
    fun bindService(context: Context?): Boolean {
        val pkg = context?.let { CustomTabsClient.getPackageName(it, null) }
        if (pkg == null) {
            callback?.onCustomTabError()
            return false
        }
        val conn = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                client.warmup(0)
                session = client.newSession(null)
                callback?.onCustomTabReady()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                session = null
                callback?.onCustomTabDismissed()
            }
        }
        connection = conn
        return CustomTabsClient.bindCustomTabsService(context, pkg, conn)
    }

    fun unbindService(context: Context?) {
        connection?.let { context?.unbindService(it) }
        connection = null
        session = null
        callback?.onCustomTabClosed()
    }

    /** A builder tied to the warmed-up session once the service is connected. */
    fun newIntentBuilder(): CustomTabsIntent.Builder = session?.let { CustomTabsIntent.Builder(it) } ?: CustomTabsIntent.Builder()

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
