package deeplink

import android.net.Uri
import com.garlevio.android.voicestorm.activity.ActivityNavigator

/**
 * Reads app links of the form https://<app link host>/<Destination>?sphereId=..&userId=..&<name>=<value>:
 * the path names the screen, the other parameters become its extras.
 */
object DeepLinkParser {
    /** Null when the path names no screen. */
    @JvmStatic
    fun parse(uri: Uri?): DeepLink? {
        val name = uri?.pathSegments?.firstOrNull() ?: return null
        val destination = ActivityNavigator.Destination.values().firstOrNull { it.name.equals(name, true) } ?: return null
        val extras = uri.queryParameterNames.filter { it != "sphereId" && it != "userId" }
            .associateWith { uri.getQueryParameter(it).orEmpty() }
        return DeepLink(uri.toString(), destination, uri.getQueryParameter("sphereId")?.toLongOrNull() ?: 0L,
            uri.getQueryParameter("userId")?.toLongOrNull() ?: 0L, DeepLink.Arguments(extras))
    }
}
