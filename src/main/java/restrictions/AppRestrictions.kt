package restrictions

import com.garlevio.android.voicestorm.BuildConfig

/** Features that the device's managed-app restrictions switch off; VoiceStormApp applies them. */
object AppRestrictions {
    @Volatile
    private var copyPasteOff = false

    @Volatile
    private var emailClient: String? = null

    @JvmStatic
    fun isCopyPasteDisabled(): Boolean = copyPasteOff

    @JvmStatic
    fun setCopyPasteDisabled(disabled: Boolean) {
        copyPasteOff = disabled
    }

    /** The mail app to send mail with; null lets the user choose. */
    @JvmStatic
    fun getEmailClientPackageName(): String? = emailClient

    @JvmStatic
    fun setEmailClientPackageName(packageName: String?) {
        emailClient = packageName
    }

    /**
     * The community code this install is tied to, when a customization names one; then sign-in
     * skips the community search. This build names none.
     */
    @JvmStatic
    fun getCustomCommunity(): String? = null

    /** The custom community's base domain; null without a custom community. */
    @JvmStatic
    fun getCustomBaseDomain(): String? = null

    /** Whether signed-out members see the custom community's public feed. */
    @JvmStatic
    fun hasPublicFeed(): Boolean = getCustomCommunity() != null && BuildConfig.SHOW_PUBLIC_FEED.toBoolean()

    @JvmStatic
    fun blocksRootedDevices(): Boolean = BuildConfig.DETECT_ROOTED.toBoolean()

    /** The URL scheme the app's own links and sign-in callbacks use. */
    @JvmStatic
    fun getCallbackScheme(): String = BuildConfig.APP_SCHEME
}
