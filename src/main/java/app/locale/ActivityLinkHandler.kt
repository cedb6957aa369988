package app.locale

import android.net.Uri
import app.api.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import deeplink.DeepLink
import deeplink.DeepLinkParser
import util.LinkHelper

/**
 * Recognises links that open a screen of the app (its app links) and remembers the last one
 * matched: the screen and its extras.
 */
class ActivityLinkHandler {
    private var match: DeepLink? = null

    /** True when url is an app link naming a screen; that link becomes the current match. */
    fun matches(url: String?): Boolean {
        match = if (LinkHelper.isInternalLink(url)) DeepLinkParser.parse(Uri.parse(url)) else null
        return match != null
    }

    /** The matched link's screen; Main before any match. */
    fun getDestination(): ActivityNavigator.Destination = match?.destination ?: ActivityNavigator.Destination.Main

    /** A new builder holding the matched link's extras. */
    fun getBundleBuilder(): BundleBuilder = BundleBuilder.wrap(match?.arguments?.toBundle() ?: android.os.Bundle())

    companion object {
        private val instance = ActivityLinkHandler()

        @JvmStatic
        fun getInstance(): ActivityLinkHandler = instance
    }
}
