package util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garlevio.android.voicestorm.BuildConfig
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity
import restrictions.AppRestrictions

/** Links that lead into the app itself (its app links and callback scheme) rather than to the web. */
object LinkHelper {
    @JvmStatic
    fun isInternalLink(url: String?): Boolean {
        val uri = Uri.parse(url ?: return false)
        return uri.scheme == AppRestrictions.getCallbackScheme() || uri.host == BuildConfig.APP_LINK_HOST
    }

    /** Opens the link with the app's link handler. */
    @JvmStatic
    fun createIntent(context: Context, url: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url), context, AppLinkHandlerActivity::class.java)
}
