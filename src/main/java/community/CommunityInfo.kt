package community

import core.AppConfig

/** What the app shows of the current community. */
object CommunityInfo {
    /** The community's logo address; null or empty when it has none. */
    @JvmStatic
    fun getCommunityLogoUrl(): String? = AppConfig.getInstance().community.logoUrl
}
