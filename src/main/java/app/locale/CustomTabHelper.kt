package app.locale

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.garlevio.android.voicestorm.VoiceStormApp

/** Opens web pages in a Custom Tab (the browser's in-app view). */
object CustomTabHelper {
    /** What a screen that shows a Custom Tab hears about it. */
    interface Callback {
        fun onCustomTabReady()

        fun onCustomTabShown()

        fun onCustomTabHidden()

        fun onCustomTabClosed()

        fun onCustomTabDismissed()

        fun onCustomTabError()
    }

    @JvmStatic
    fun openUrl(url: String?) {
        val intent = CustomTabsIntent.Builder().build()
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.launchUrl(VoiceStormApp.instance, Uri.parse(url))
    }
}
