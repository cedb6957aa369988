package app.cache

/** The app's timed values outside ContentCache's own caches: none are kept in this build. */
object TimedValues {
    @JvmStatic
    fun expireAll() {}

    @JvmStatic
    fun clearAll() {}
}
