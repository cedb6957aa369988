package common

import android.util.Log

/** Logs one area's steps (e.g. sign-in) to the device log under its tag. */
class ActionLogger(name: String, tagProvider: LogTagProvider? = null) {
    val tag: String = tagProvider?.tagFor(name) ?: name

    fun logEvent(message: () -> String) {
        Log.i(tag, message())
    }

    fun log(message: () -> String) = logEvent(message)

    fun logError(message: () -> String) {
        Log.e(tag, message())
    }

    companion object {
        @JvmStatic
        fun log(logger: ActionLogger, message: () -> String) = logger.logEvent(message)
    }
}
