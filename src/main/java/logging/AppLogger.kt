package logging

import android.util.Log

/**
 * The relay that forwards the app's log lines to the community's log service for the signed-in
 * member. The service is not rebuilt here: while running, lines go to the device log.
 */
class AppLogger private constructor() {
    var isRelayRunning = false
        private set

    /** (Re)starts the relay, e.g. for a newly signed-in member. */
    fun restart(reason: String) {
        isRelayRunning = true
        log("relay started: $reason")
    }

    fun stop() {
        isRelayRunning = false
    }

    fun log(message: String) {
        Log.i("AppLogger", message)
    }

    companion object {
        private val instance = AppLogger()

        @JvmStatic
        fun getInstance() = instance
    }
}
