package core

import com.garlevio.android.voicestorm.BuildConfig
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiLanguage
import environment.Environment

/** The app-wide configuration: which servers it talks to and the current community's host. */
class AppConfig private constructor() {
    var environment: Environment = Environment.Prod()
    var hostName: String = BuildConfig.CUSTOM_COMMUNITY

    /** The current community, its settings and the languages it offers. */
    var community: DsApiCommunity = DsApiCommunity()
    var settings: DsApiCommunitySettings = DsApiCommunitySettings()
    var communityLanguages: List<DsApiLanguage> = emptyList()
    /** When set, dialogs get FLAG_SECURE so the screen can't be captured. */
    var isScreenCaptureBlocked: Boolean = false

    val baseUrl: String
        get() = environment.baseUrl

    val apiKey: String
        get() = environment.apiKey

    val baseDomain: String
        get() = environment.baseDomain

    /** The community API's base URL. */
    val communityUrl: String
        get() = environment.communityUrl(hostName)

    fun saveHostName(hostName: String) {
        this.hostName = hostName
    }

    companion object {
        private val config = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = config
    }
}
