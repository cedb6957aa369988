package common

import android.util.Log

/** Logs one area's steps (e.g. sign-in) to the device log under its tag. */
class ActionLogger(val tag: String) {
    fun logEvent(message: () -> String) {
        Log.i(tag, message())
    }

    companion object {
        @JvmStatic
        fun log(logger: ActionLogger, message: () -> String) = logger.logEvent(message)
    }
}

fun ActionLogger.log(message: () -> String) = logEvent(message)

fun ActionLogger.logError(message: () -> String) {
    Log.e(tag, message())
}
