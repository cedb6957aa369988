package restrictions

/** Features that the device's managed-app restrictions switch off; VoiceStormApp applies them. */
object WebViewFeatureCheck {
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
}
