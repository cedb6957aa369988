package com.garlevio.android.voicestorm.messaging

/**
 * The live connection that brings chat messages in while the app is open. The relay service is not
 * rebuilt here: the relay only tracks whether it runs.
 */
class MessagingRelay private constructor() {
    var isRunning = false
        private set

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    companion object {
        private val instance = MessagingRelay()

        @JvmStatic
        fun getInstance() = instance
    }
}
