package app.exception

import app.platform.ThrowableHandler

/**
 * A ThrowableHandler that uses Throwable.addSuppressed when the Android SDK level
 * is unknown or at least 19, and defers to the base implementation otherwise.
 */
abstract class SuppressingThrowableHandler : ThrowableHandler() {
    /**
     * Looked up once, on first use. Off Android the reflection fails and the level stays null, as
     * does a non-positive level.
     */
    private object SdkLevelHolder {
        val sdkLevel: Int? = runCatching {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val field = buildClass.getField("SDK_INT")
            field.get(null) as? Int
        }.getOrNull().takeIf { it ?: 0 > 0 }
    }

    private val isAndroidAvailable: Boolean
        get() = SdkLevelHolder.sdkLevel == null || SdkLevelHolder.sdkLevel >= 19

    /**
     * Uses addSuppressed unless a positive SDK level below 19 was read.
     */
    override fun suppress(cause: Throwable, exception: Throwable) {
        if (isAndroidAvailable) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }
}
