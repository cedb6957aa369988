package environment

import com.garlevio.android.voicestorm.BuildConfig

/**
 * A server set the app can talk to: baseUrl is the sign-in directory service, communityUrl the API
 * of one community's host. Local is a server on this machine; its URL comes from the system
 * property [LOCAL_URL_PROPERTY] (e.g. http://127.0.0.1:8090/v1).
 */
abstract class Environment(
    @JvmField val name: String,
    val baseUrl: String,
    val apiKey: String,
    val baseDomain: String
) {
    open fun communityUrl(hostName: String): String = String.format(BuildConfig.BASE_URL_FORMAT, hostName)

    class Prod : Environment("Prod", BuildConfig.AUTH_SERVICE_URL, "", BuildConfig.BASE_DOMAIN)

    class Stable : Environment("Stable", "https://login.stable.${BuildConfig.BASE_DOMAIN}/v1", "", "stable.${BuildConfig.BASE_DOMAIN}")

    class Beta : Environment("Beta", "https://login.beta.${BuildConfig.BASE_DOMAIN}/v1", "", "beta.${BuildConfig.BASE_DOMAIN}")

    class Dev : Environment("Dev", "https://login.dev.${BuildConfig.BASE_DOMAIN}/v1", "", "dev.${BuildConfig.BASE_DOMAIN}")

    class Local : Environment("Local", System.getProperty(LOCAL_URL_PROPERTY, ""), "", "localhost") {
        override fun communityUrl(hostName: String): String = baseUrl
    }

    companion object {
        const val LOCAL_URL_PROPERTY = "environment.local.url"
    }
}
