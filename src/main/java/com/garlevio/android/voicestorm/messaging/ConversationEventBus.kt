/*
 * Keeps two listener lists and passes each dispatched event to every listener of the matching
 * list, one after another on the calling thread, in the order they were added.
 */
package com.garlevio.android.voicestorm.messaging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands on conversation changes: new messages (to [Listener]s, request id -3 when pushed) and
 * changed conversations (to registered [UpdateListener]s).
 */
class ConversationEventBus {
    interface Listener {
        fun onResponse(requestId: Int, error: Int, data: Any?, callbackTag: Any?)
    }

    interface UpdateListener {
        /** updateType 0: a new conversation; 6: a conversation changed. */
        fun onUpdateComplete(requestId: Int, updateType: Int, result: Any?, extra: Any?)
    }

    /**
     * Copy-on-write lists let a listener add or remove itself during a dispatch; the loop runs
     * over a snapshot, so the change applies from the next dispatch.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val updateListeners = CopyOnWriteArrayList<UpdateListener>()

    fun addListener(listener: Listener) {
        // addIfAbsent keeps each listener in the list at most once, so adding it twice still
        // delivers one call per event, and a single remove drops it.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun register(listener: UpdateListener) {
        updateListeners.addIfAbsent(listener)
    }

    fun unregister(listener: UpdateListener) {
        updateListeners.remove(listener)
    }

    fun dispatchResponse(requestId: Int, error: Int, data: Any?, callbackTag: Any?) {
        listeners.forEach { it.onResponse(requestId, error, data, callbackTag) }
    }

    fun dispatchUpdate(requestId: Int, updateType: Int, result: Any?, extra: Any?) {
        updateListeners.forEach { it.onUpdateComplete(requestId, updateType, result, extra) }
    }
}
