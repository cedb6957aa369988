package sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import api.ApiRequestor
import api.CategoryApi
import api.requests.CommunityApi
import api.requests.MobileDeviceApi
import app.api.ContentCache
import com.garlevio.android.voicestorm.messaging.MessagingRelay
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCustomLinks
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiUser
import config.SessionManager2
import content.PushRegistrar
import core.AppConfig
import java.util.concurrent.Executors

/** Reloads the signed-in member's data and the community's settings and links from the server in the background. */
object ConfigRefresher {
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts a reload and returns true, or returns false when no member is signed in. onComplete,
     * when given, gets the outcome on the main thread.
     */
    @JvmStatic
    @JvmOverloads
    fun refresh(context: Context, onComplete: ((Boolean) -> Unit)? = null): Boolean {
        val manager = SessionManager2.get(context)
        if (!manager.isLoggedIn) return false
        executor.execute {
            val response = CategoryApi.getCurrentUser(0)
            val success = DsApiUtilities.isSuccess(response) && response.result != null
            if (success) manager.user = response.result as DsApiUser
            loadSettings()
            if (success) {
                // The unread counts of home's Notifications and Messages tabs (shown as the community enables messages), and this device's push registration.
                ContentCache.updateUnreadCount(CategoryApi.getUserNotifications(null, listOf(DsApiEnums.UserNotificationState.New)))
                if (AppConfig.getInstance().settings.enableMemberToMemberMessages) MessagingRelay.getInstance().refreshState()
                if (!PushRegistrar.getInstance().isRegistered()) PushRegistrar.getInstance().register()
            }
            mainHandler.post { onComplete?.invoke(success) }
        }
        return true
    }

    /**
     * Loads the community with its settings into [AppConfig], and its menu and quick links into
     * [ContentCache], on the calling thread; each kept as it was when none come.
     */
    @JvmStatic
    fun loadSettings() {
        val response = ApiRequestor.execute(CommunityApi.getCommunity(listOf(DsApiEnums.CommunityIncludesEnum.Settings)))
        if (DsApiUtilities.isSuccess(response)) (response.result as? DsApiCommunity)?.let { AppConfig.getInstance().saveCommunity(it) }
        // The social networks members share to, which the share and channel screens read.
        val providers = CategoryApi.getProviders(DsApiEnums.ProviderListTypeEnum.All)
        if (DsApiUtilities.isSuccess(providers)) providers.result?.providers?.let { AppConfig.getInstance().providers = it }
        val links = ApiRequestor.execute(CommunityApi.getCommunityLinks())
        if (DsApiUtilities.isSuccess(links)) (links.result as? DsApiCustomLinks)?.let {
            ContentCache.setCustomLinks(it)
            // The dedicated areas come with the links; the feed's showcase page has its sections ready for the feed.
            it.dedicatedAreas?.let { areas -> ContentCache.setDedicatedAreas(areas) }
        }
        ContentCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)?.let { page ->
            (ApiRequestor.execute(CommunityApi.getPageSections(page)).result as? DsApiCustomPageSections)?.let { ContentCache.setCustomPageSections(it) }
        }
    }

    /** Removes this app's device registration on the server, synchronously. */
    @JvmStatic
    fun unregisterMobileDevice(context: Context): DsApiResponse<Any?> =
        ApiRequestor.execute(MobileDeviceApi.removeMobileDevice(DsApiEnums.MobileDeviceTypeEnum.Android, null, context.packageName))
}
