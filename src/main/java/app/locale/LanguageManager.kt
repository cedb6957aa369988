package app.locale

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.core.os.LocaleListCompat
import app.extensions.toAppLanguageTag
import com.garlevio.dsapi.v1.type.DsApiLanguage
import core.AppConfig
import core.Logger
import config.SessionManager2
import java.util.Locale
import app.extensions.getPrimaryLocale
import app.core.MediaInfo

/**
 * Holds the app's locale for the process lifetime. currentLocale starts as the device locale and
 * changes only through applySettings; languageTag stays null until the first applySettings call.
 */
object LanguageManager {
    // This singleton's purpose is to evaluate and / or hold the device / app's current locale in the course of the app's lifetime.

    private val logger = Logger(LanguageManager.javaClass.simpleName)

    // Tag representing the app's current Locale.
    private var languageTag: String? = null

    private var currentLocale: Locale

    // hardcoded list of supported languages.
    private val SUPPORTED_LANGUAGES = arrayOf(
        "ar",
        "bg",
        "cs",
        "da",
        "de",
        "el",
        "en",
        "es",
        "fi",
        "fr",
        "he",
        "hu",
        "it",
        "ja",
        "ko",
        "nl",
        "nb",
        "pl",
        "pt",
        "ro",
        "ru",
        "sv",
        "tr",
        "uk",
        "zh-cn",
        "zh-tw"
    )

    /**
     * Seeds currentLocale so getLocale never fails before applySettings has run.
     */
    init {
        currentLocale = getDeviceLocale()
    }

    // no-op
    @JvmStatic
    fun init() {
    }

    /**
     * Evaluates the locale to use from the user's, the device's and the community's languages.
     *
     * @param context the currently active visual context, typically an `Activity`. Used for logging.
     * @param config the settings providing the community's default language and its language list.
     * @param sessionPrimaryLanguage the current user's primary language, if any.
     */
    private fun evaluateLocale(context: Context, config: AppConfig?, sessionPrimaryLanguage: String?): Locale {
        val communityUserPrimaryLanguage = config?.community?.defaultInterfaceLanguage
        val communityLanguages = config?.languages ?: emptyList()

        logEvaluation("evaluateLocale", context, sessionPrimaryLanguage, getDeviceLocale(), communityUserPrimaryLanguage, communityLanguages)

        // contains() compares this tag exactly against SUPPORTED_LANGUAGES, so it must take the
        // same form as entries such as "zh-cn".
        val devicePrimaryLanguage = getDeviceLocale().toAppLanguageTag()

        return pickLocale(
            supportedLanguages = SUPPORTED_LANGUAGES,
            communityLanguages = communityLanguages,
            sessionPrimaryLanguage = sessionPrimaryLanguage,
            devicePrimaryLanguage = devicePrimaryLanguage,
            communityPrimaryLanguage = communityUserPrimaryLanguage,
            fallBackCountryCode = getDeviceLocale().country
        )
    }

    private fun fetchDeviceLocales(): LocaleListCompat {
        return LocaleListCompat.getDefault()
    }

    // Returns the first device locale, or the default locale if there is none.
    fun getDeviceLocale(): Locale {
        // Any failure reading the device list, or an empty list, falls back to
        // Locale.getDefault(), so a Locale is always returned.
        return try {
            val deviceLocales = fetchDeviceLocales()
            deviceLocales[0] ?: Locale.getDefault()
        } catch (e: Exception) {
            Locale.getDefault()
        }
    }

    fun logDeviceLocales() {
        logger.d { "init: devicesLocales: ${fetchDeviceLocales().toLanguageTags()}" }
    }

    private fun logEvaluation(
        method: String,
        context: Context,
        userLanguage: String?,
        deviceLocale: Locale,
        communityUserPrimaryLanguage: String?,
        languageList: List<DsApiLanguage>
    ) {
        val configuration = context.resources.configuration
        val localeSetInContext = configuration.getPrimaryLocale()
        val userLang = userLanguage ?: "null"
        val sphereLang = if (!TextUtils.isEmpty(communityUserPrimaryLanguage)) communityUserPrimaryLanguage else "null"

        logger.i { "$method: context: ${context::class.java.simpleName}, localeSetInContext: $localeSetInContext, userLang: $userLang, sphereLang: $sphereLang, device locale: $deviceLocale, communityLanguages: ${languageList.size} languages" }
    }

    /**
     * Exposes the currentLocale field. Supposed to just be used for easy lookups rather than computing multiple times.
     * @return A java.lang.Locale object representing the evaluated app's default locale.
     */
    @JvmStatic
    fun getLocale(): Locale {
        return currentLocale
    }

    /**
     * Exposes the languageTag field. Supposed to just be used for easy lookups rather than computing multiple times.
     * @return A String representing the evaluated app's default locale.
     */
    @JvmStatic
    fun getLanguageTag(): String? {
        return languageTag
    }

    /**
     * Updates the context's resources to the current locale if their language differs.
     * @param context the visual context. Typically an `Activity`.
     */
    @JvmStatic
    fun updateActivityLocale2(context: Context) {
        logger.d { "updateActivityLocale(${context::class.java.simpleName}) called." }
        val overrideLocale = currentLocale
        val resources = context.resources
        val configuration = resources.configuration
        val current = configuration.getPrimaryLocale()
        // languages must be identical up to the country otherwise we need to update.
        if (current.language != overrideLocale.language) {
            logger.d { "updateContextLocale: updating configuration for ${context::class.java.simpleName} with override locale: ${overrideLocale.toString()}" }

            // Works on a copy so the context's configuration is only changed through
            // updateConfiguration.
            val config = Configuration(configuration)
            config.setLocale(overrideLocale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    // no-op
    @VisibleForTesting
    @JvmStatic
    fun prepare(context: Context) {
    }

    /**
     * Action to define and set multiple parameters pertaining to the Application's current locale.
     * @param context the visual context. Typically used with the `Activity` type.
     * @param appConfig the settings providing the community's language information. Defaults to the singleton instance.
     * @param sessionPrimaryLanguage the current user's preferred language.
     */
    @JvmStatic
    fun applySettings(context: Context, appConfig: AppConfig = AppConfig.getInstance(), sessionPrimaryLanguage: String? = SessionManager2.getInstance().getUser()?.primaryLanguage) {
        // The default arguments are read at call time, so a user change is picked up by the next
        // call.
        val evaluatedLocale = evaluateLocale(context, appConfig, sessionPrimaryLanguage)

        // currentLocale and languageTag are set together so both getters reflect the same
        // evaluation.
        currentLocale = evaluatedLocale
        languageTag = evaluatedLocale.toAppLanguageTag()

        MediaInfo.setLocale(evaluatedLocale)
    }

    /**
     * Selects the locale from the user's, the device's and the community's language, falling back to English.
     * @param supportedLanguages a set defining the locales supported by the application. Hardcoded in this class.
     * @param communityLanguages a list of `DsApiLanguage` values defining the supported locales as a community.
     * The list's values are matched with the first parameter to ensure final support for each user.
     * @param sessionPrimaryLanguage the session's potential language tag identified as the user's preferred localisation.
     * @param devicePrimaryLanguage the resolved device locale as a String tag.
     * @param communityPrimaryLanguage the resolved community locale as a String tag.
     * @param fallBackCountryCode the country used when a language tag has none.
     */
    @VisibleForTesting
    fun pickLocale(
        supportedLanguages: Array<String>,
        communityLanguages: List<DsApiLanguage>,
        sessionPrimaryLanguage: String?,
        devicePrimaryLanguage: String?,
        communityPrimaryLanguage: String?,
        fallBackCountryCode: String
    ): Locale {
        // Priority is user, then device, then community default, then English. A step whose tag
        // maps to no available Locale falls through to the next one.
        var evaluatedLocale: Locale? = null

        // User and device tags must appear in supportedLanguages and, when the community list is
        // non-empty, be marked interfaceSupport there.
        if (sessionPrimaryLanguage != null && sessionPrimaryLanguage.isNotEmpty() &&
            supportedLanguages.contains(sessionPrimaryLanguage) &&
            isLanguageInterfaceSupported(communityLanguages, sessionPrimaryLanguage)
        ) {
            evaluatedLocale = parseLocaleTag(sessionPrimaryLanguage, fallBackCountryCode)
        } else {
            logger.i { "evaluateLocale:  userPrimaryLanguage=${sessionPrimaryLanguage} is not supported" }
        }

        if (evaluatedLocale == null) {
            if (devicePrimaryLanguage != null && devicePrimaryLanguage.isNotEmpty() &&
                supportedLanguages.contains(devicePrimaryLanguage) &&
                isLanguageInterfaceSupported(communityLanguages, devicePrimaryLanguage)
            ) {
                evaluatedLocale = parseLocaleTag(devicePrimaryLanguage, fallBackCountryCode)
            } else {
                logger.i { "evaluateLocale:  devicePrimaryLanguage=${devicePrimaryLanguage} is not supported" }
            }

            if (evaluatedLocale == null) {
                // The community default is not checked against supportedLanguages or the community
                // list.
                if (communityPrimaryLanguage != null && communityPrimaryLanguage.isNotEmpty()) {
                    evaluatedLocale = parseLocaleTag(communityPrimaryLanguage, fallBackCountryCode)
                } else {
                    logger.i { "evaluateLocale: communityPrimaryLanguage=${communityPrimaryLanguage} is not supported" }
                }

                if (evaluatedLocale == null) {
                    // Final fallback, so this method never returns null.
                    evaluatedLocale = Locale.ENGLISH
                    logger.i { "evaluateLocale: found locale: $evaluatedLocale" }
                    return evaluatedLocale
                }

                return evaluatedLocale
            }
            return evaluatedLocale
        }
        return evaluatedLocale
    }

    private fun findAvailableLocale(
        language: String,
        country: String
    ): Locale? {
        var lang: String = language

        // Hebrew is looked up under its legacy code "iw".
        if ("he" == lang) {
            lang = "iw"
        }

        // Looks through the available locales for one matching the language and, if given, the country.
        for (availableLocale in Locale.getAvailableLocales()) {
            if (availableLocale.language == lang &&
                (country.isEmpty() || availableLocale.country == country)
            ) {
                return availableLocale
            }
        }
        return null
    }

    private fun parseLocaleTag(localeTag: String?, includeCountry: String): Locale? {
        var result: Locale? = null // assume no match
        if (!localeTag.isNullOrEmpty()) {
            // Only the first two parts are used. "zh-cn" gives language "zh" and country "CN".
            // "zh-Hant-TW" gives country "HANT", which matches nothing, so the language-only retry
            // below applies.
            val langArray = Regex("-").split(localeTag, 0).toTypedArray()
            // A tag with an empty first part, such as "-cn", is rejected.
            if (langArray.isEmpty() || langArray[0].isEmpty()) {
                logger.w { "bad VS language: $localeTag" }
                return null
            }
            val language = langArray[0].lowercase(Locale.US)
            var country = if (1 < langArray.size) langArray[1] else ""
            country = country.uppercase(Locale.US)

            // if the tag has no country then the given one is used
            country = country.ifEmpty { includeCountry }
            result = findAvailableLocale(language, country)

            // if the country didn't match, then we try to find a match without the country code
            if (result == null && country.isNotEmpty()) {
                result = findAvailableLocale(language, "")
            }
        }
        return result
    }

    /**
     * Checks if the device's interface supports the specific locale.
     * @param languages a list of `DsApiLanguage` values representing locales developed for native UI components.
     * @param locale a String representing the evaluated locale, filtered to check for unique support.
     *
     * @return a boolean value representing if the native app is expressly supporting the evaluated language.
     *
     */
    private fun isLanguageInterfaceSupported(languages: List<DsApiLanguage>, locale: String?): Boolean {
        // An empty or missing community list never filters anything out.
        if (languages.isEmpty()) {
            // assume all languages are supported when no language list is available
            return true
        }
        for (language in languages) {
            // The first entry with an exactly equal isoCode decides. Later duplicates are ignored,
            // and codes differing in case don't match.
            if (language.isoCode == locale) return language.interfaceSupport
        }
        return false
    }
}
