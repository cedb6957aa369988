package core

import android.util.Log

/** Writes to the device log under one tag; messages are built only when that level is logged. */
class Logger(private val tag: String) {
    fun d(message: () -> String) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, message())
    }

    fun i(message: () -> String) {
        if (Log.isLoggable(tag, Log.INFO)) Log.i(tag, message())
    }

    fun w(message: () -> String) {
        if (Log.isLoggable(tag, Log.WARN)) Log.w(tag, message())
    }

    companion object {
        @JvmStatic
        fun warn(tag: String, message: String) {
            Log.w(tag, message)
        }

        @JvmStatic
        fun error(tag: String, message: String, throwable: Throwable?) {
            Log.e(tag, message, throwable)
        }
    }
}
