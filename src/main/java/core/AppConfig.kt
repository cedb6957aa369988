package core

import com.garlevio.android.voicestorm.BuildConfig
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiAppInfo
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig
import com.garlevio.dsapi.v1.type.DsApiProvider
import config.EncryptedKeys
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiCommunityMessages
import com.garlevio.dsapi.v1.type.DsApiSubmissionSettings
import com.garlevio.dsapi.v1.type.DsApiLanguage
import environment.Environment

/** The app-wide configuration: which servers it talks to and the current community's host. */
class AppConfig private constructor() {
    var environment: Environment = Environment.Prod()
    var hostName: String = BuildConfig.CUSTOM_COMMUNITY

    /** The current community, its settings and the languages it offers. */
    var community: DsApiCommunity = DsApiCommunity()
    var settings: DsApiCommunitySettings = DsApiCommunitySettings()
    var submissionSettings: DsApiSubmissionSettings = DsApiSubmissionSettings()
    var messages: DsApiCommunityMessages = DsApiCommunityMessages()
    /** The languages the community offers (those with interfaceSupport can be the app's display language). */
    val languages: List<DsApiLanguage>
        get() = community.languages ?: emptyList()
    /** The iso codes members may read content in besides the display languages; null offers every language. */
    val contentLanguages: List<String>?
        get() = community.contentLanguages

    /** Whether members choose the languages of the content they see. */
    fun isContentLanguageEnabled(): Boolean = community.isContentLanguageEnabled
    /** When set, dialogs get FLAG_SECURE so the screen can't be captured. */
    var isScreenCaptureBlocked: Boolean = false

    private var baseUrlOverride: String? = null

    /** The Local environment stands for every server on this machine, so it keeps its own URL. */
    val baseUrl: String
        get() = if (environment is Environment.Local) environment.baseUrl else baseUrlOverride ?: environment.baseUrl

    /** Points the sign-in directory requests at url instead of the environment's. */
    fun setBaseUrl(url: String) {
        baseUrlOverride = url
    }

    val apiKey: String
        get() = environment.apiKey

    val baseDomain: String
        get() = environment.baseDomain

    /** The community API's base URL. */
    val communityUrl: String
        get() = environment.communityUrl(hostName)

    /** The community's web address (not its API), where its web pages such as sign-in live. */
    val baseUrlForNonApiCall: String
        get() = communityUrl.removeSuffix("/v1")

    /** The community the app is signed in to (or signing in to); null before one is found. */
    var sphere: DsApiAuthGetSphere? = null
        private set

    private val spheres = HashMap<Long, DsApiAuthGetSphere>()

    /** The current community's id; 0 without one. */
    val currentSphereId: Long
        get() = sphere?.id ?: 0L

    /** Whether members must agree to the community's usage terms before using it. */
    fun hasMemberUsageCompliance(): Boolean = settings.enableMemberUsageCompliance

    /** Whether members can ask the community's support for help (e.g. after an unexpected error). */
    fun isSupportEnabled(): Boolean = settings.enableSupport

    /** The social networks members can share to, by name. */
    var providers: Map<String, DsApiProvider> = emptyMap()

    /** The ways to share besides the member's channels (email, link, share sheet ...), from the community's settings. */
    var otherSharingOptionConfigs: List<DsApiOtherSharingOptionConfig> = emptyList()

    /** The app's version requirements; none until the server names them. */
    var appInfo: DsApiAppInfo = DsApiAppInfo()

    fun saveHostName(hostName: String?) {
        this.hostName = hostName ?: BuildConfig.CUSTOM_COMMUNITY
    }

    /** Keeps the community, with its settings (and their other sharing options) and submission settings when it carries them. */
    fun saveCommunity(community: DsApiCommunity) {
        this.community = community
        community.settings?.let { settings = it; otherSharingOptionConfigs = it.otherSharingOptionConfigs }
        community.submissionSettings?.let { submissionSettings = it }
    }

    /** Makes the sphere the current community, remembered across starts. */
    fun saveSphere(sphere: DsApiAuthGetSphere) {
        this.sphere = sphere
        spheres[sphere.id] = sphere
        hostName = sphere.hostName ?: hostName
        EncryptedKeys.saveSphere(VoiceStormApp.instance, sphere)
    }

    /** A community seen in this run; null for one not seen. */
    fun findSphere(id: Long): DsApiAuthGetSphere? = spheres[id]

    /** Forgets a community, and the current one too when it is that one. */
    fun forgetSphere(id: Long) {
        spheres.remove(id)
        if (currentSphereId == id) {
            sphere = null
            EncryptedKeys.saveSphere(VoiceStormApp.instance, null)
        }
    }

    companion object {
        private val config = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = config
    }
}
