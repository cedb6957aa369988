package app.analytics

import android.content.Intent
import core.Logger

/** Tracks the app's use sessions: when one starts (a tick to the analytics providers) and what opened the app. */
class AppEventTracker private constructor() {
    private val logger = Logger("AppEventTracker")

    /** When the current session started (ms); 0 before start(). */
    var sessionStart = 0L
        private set

    fun start() {
        sessionStart = System.currentTimeMillis()
        AnalyticsDispatcher.onSessionTick(sessionStart, 0)
    }

    /** Records what opened the app (launcher, notification, link ...). */
    fun trackIntent(intent: Intent?) {
        logger.i { "opened by: ${intent?.action} ${intent?.data ?: ""}" }
    }

    companion object {
        private val instance = AppEventTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
