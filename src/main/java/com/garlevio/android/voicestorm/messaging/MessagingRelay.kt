package com.garlevio.android.voicestorm.messaging

import androidx.databinding.ObservableInt
import api.ApiRequestor
import api.requests.ConversationApi
import com.garlevio.dsapi.v1.type.DsApiConversationsCount

/**
 * The live connection that brings chat messages in while the app is open. The relay service is not
 * rebuilt here: the relay only tracks whether it runs, and the unread count is read from the
 * server on request.
 */
class MessagingRelay private constructor() {
    var isRunning = false
        private set

    private val unreadCount = ObservableInt(0)

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    /** How many conversations have unread messages, as last read. */
    fun getUnreadCount(): Int = unreadCount.get()

    fun getUnreadCountObservable(): ObservableInt = unreadCount

    /** Reads the unread count from the server again. */
    fun refreshState() {
        ApiRequestor.enqueue(ConversationApi.getConversationCount()) {
            (response.result as? DsApiConversationsCount)?.let { unreadCount.set(it.total) }
        }
    }

    companion object {
        private val instance = MessagingRelay()

        @JvmStatic
        fun getInstance() = instance
    }
}
