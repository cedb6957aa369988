package com.garlevio.android.voicestorm.messaging

import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableInt
import api.ApiRequestor
import api.requests.ConversationApi
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversationSummary
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiEnums
import network.ApiRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The members' conversations: sends the conversation requests, keeps the summaries and
 * conversations it got, and answers on the main thread to the listeners added here (request
 * results) and to [getEventBus] (conversation changes). The live connection that pushes new
 * messages is not rebuilt: the relay only tracks whether it runs.
 */
class MessagingRelay private constructor() {
    /** Results of the conversation list requests; extra as given with the request. */
    interface Callback {
        fun onError(requestId: Int, result: DsApiResponse<*>?, extra: Any?)
        fun onSuccess(requestId: Int, conversations: List<DsApiConversationSummary>, extra: Any?)
    }

    /** Results of the requests on one conversation. */
    interface Listener {
        fun onResponse(requestId: Int, error: Int, data: Any?, callbackTag: Any?)
        fun onError(requestId: Int, response: DsApiResponse<*>?, callbackTag: Any?)
        fun onListResult(requestId: Int, messages: List<*>?, callbackTag: Any?)
    }

    var isRunning = false
        private set

    private val unreadCount = ObservableInt(0)
    private val main = Handler(Looper.getMainLooper())
    private val callbacks = CopyOnWriteArrayList<Callback>()
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val events = ConversationEventBus()
    private val summaries = HashMap<String, DsApiConversationSummary>()
    private val conversations = HashMap<String, DsApiConversation>()
    private var generation = 0

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    /** How many conversations have unread messages, as last read. */
    fun getUnreadCount(): Int = unreadCount.get()

    fun getUnreadCountObservable(): ObservableInt = unreadCount

    /** Reads the unread count from the server again; it is set on the main thread, where its listeners update views. */
    fun refreshState() {
        ApiRequestor.enqueue(ConversationApi.getConversationCount()) {
            (response.result as? DsApiConversationsCount)?.let { main.post { unreadCount.set(it.total) } }
        }
    }

    fun getEventBus(): ConversationEventBus = events

    fun addListener(callback: Callback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeListener(callback: Callback) {
        callbacks.remove(callback)
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun getConversationSummary(id: String): DsApiConversationSummary? = summaries[id]

    /** The conversation with its latest messages as last loaded (skip 0 only); else null. */
    @Synchronized
    fun getCachedConversation(id: String, skip: Int, take: Int): DsApiConversation? = conversations[id]?.takeIf { skip == 0 }

    @Synchronized
    fun clearState() {
        summaries.clear()
        conversations.clear()
        generation++
    }

    /** Drops the answers of the requests still under way. */
    fun cancelPending() {
        generation++
    }

    /** A page of conversations from skip on; extra of the answer is the next skip, -1 at the end. */
    fun requestPage(requestId: Int, archived: Boolean, skip: Int, take: Int) {
        listRequest(requestId, ConversationApi.listConversations(archived, skip, take, null)) { result ->
            if (result.next > 0 && !result.conversations.isNullOrEmpty()) result.next else -1
        }
    }

    /** Conversations matching the query; extra of the answer is the query. */
    fun requestSearch(requestId: Int, archived: Boolean?, query: String?) {
        listRequest(requestId, ConversationApi.listConversations(archived, null, null, query)) { query }
    }

    /** Takes the conversation off the list here (the server keeps it). */
    fun requestRemove(requestId: Int, id: String, extra: Any?) {
        val summary = synchronized(this) { summaries.remove(id) } ?: DsApiConversationSummary(conversationId = id)
        events.dispatchUpdate(requestId, 6, summary, extra)
    }

    /** Archives the conversation, or brings it back when unarchive is set. */
    fun requestArchive(requestId: Int, unarchive: Boolean, id: String, extra: Any?) {
        val request = if (unarchive) ConversationApi.unarchiveConversation(id) else ConversationApi.archiveConversation(id)
        send(request, { failed(requestId, it, extra) }) {
            val summary = getConversationSummary(id) ?: DsApiConversationSummary(conversationId = id)
            events.dispatchUpdate(requestId, 6, summary, extra)
        }
    }

    fun loadMessages(requestId: Int, id: String, skip: Int, take: Int) {
        send(ConversationApi.getConversation(id, skip, take, null, null, null, null, null), { failed(requestId, it, null) }) {
            val conversation = ended(it.result as DsApiConversation)
            if (skip == 0) synchronized(this) { conversations[id] = conversation }
            listeners.forEach { l -> l.onResponse(requestId, 0, conversation, null) }
        }
    }

    fun markRead(requestId: Int, id: String, callbackTag: Any?) {
        send(ConversationApi.markConversationRead(id), { failed(requestId, it, callbackTag) }) {
            val summary = synchronized(this) { summaries[id]?.also { s -> s.unreadMessageCount = 0 } }
            refreshState()
            listeners.forEach { l -> l.onResponse(requestId, 0, null, callbackTag) }
            summary?.let { s -> events.dispatchUpdate(requestId, 6, s, callbackTag) }
        }
    }

    fun createConversation(
        requestId: Int, type: DsApiEnums.ConversationTypeEnum?, messageText: String?, postId: String?,
        skip: Int?, take: Int?, userIds: List<Long>?, inviteEmails: List<String>?, includePosts: Boolean?
    ) {
        val request = ConversationApi.createConversation(type, messageText, null, postId, skip, take, userIds, inviteEmails, includePosts)
        send(request, { failed(requestId, it, null) }) {
            val conversation = ended(it.result as DsApiConversation)
            conversation.conversationId?.let { id -> synchronized(this) { conversations[id] = conversation } }
            listeners.forEach { l -> l.onResponse(requestId, 0, conversation, null) }
        }
    }

    fun sendMessage(requestId: Int, id: String, messageText: String?, postId: String?, includePosts: Boolean?) {
        send(ConversationApi.replyToConversation(id, messageText, null, postId, includePosts), { failed(requestId, it, null) }) {
            val sent = DsApiConversation(conversationId = id, messages = arrayListOf(it.result as DsApiConversationMessage))
            listeners.forEach { l -> l.onResponse(requestId, 0, sent, null) }
        }
    }

    /** The server's next is 0 after the last page; the conversation screen reads -1 there. */
    private fun ended(conversation: DsApiConversation) = conversation.apply { if (next <= 0) next = -1 }

    private fun listRequest(requestId: Int, request: ApiRequest, extraOf: (DsApiConversations) -> Any?) {
        send(request, { response -> callbacks.forEach { it.onError(requestId, response, null) } }) {
            val result = it.result as DsApiConversations
            val list = result.conversations.orEmpty()
            synchronized(this) { list.forEach { s -> s.conversationId?.let { id -> summaries[id] = s } } }
            callbacks.forEach { c -> c.onSuccess(requestId, list, extraOf(result)) }
        }
    }

    private fun failed(requestId: Int, response: DsApiResponse<*>, tag: Any?) {
        listeners.forEach { it.onError(requestId, response, tag) }
        callbacks.forEach { it.onError(requestId, response, tag) }
    }

    private fun send(request: ApiRequest, onError: (DsApiResponse<*>) -> Unit, onSuccess: (DsApiResponse<*>) -> Unit) {
        val sent = generation
        ApiRequestor.enqueue(request) {
            val answer = response
            main.post {
                if (sent != generation) return@post
                if (DsApiUtilities.isSuccess(answer) && answer.result != null) onSuccess(answer) else onError(answer)
            }
        }
    }

    companion object {
        private val instance = MessagingRelay()

        @JvmStatic
        fun getInstance() = instance
    }
}
