package com.garlevio.android.voicestorm.messaging

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import api.ApiRequestor
import api.requests.ConversationApi
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult
import com.garlevio.dsapi.v1.type.DsApiUser
import config.SessionManager2
import core.AppConfig
import typeahead.TypeAheadSearch

/**
 * The new conversation being put together, shared by its activity and fragments: the post to
 * share, the member's manager and whether to include them, the chosen recipients, and the search
 * for more.
 */
class NewMessageViewModel : ViewModel() {
    interface Listener {
        fun onError(response: DsApiResponse<*>, retryAction: Runnable?)
        fun onConversationCreated(conversation: DsApiConversation)
    }

    var selectedPostId: String? = null
    var manager: DsApiUser? = null
    private val managerIncluded = MutableLiveData(false)
    private val query = MutableLiveData<String>()
    private val userIds = LinkedHashSet<Long>()
    private val emails = LinkedHashSet<String>()
    private var listener: Listener? = null
    private val main = Handler(Looper.getMainLooper())

    /** An existing conversation to open instead; none is known here. */
    fun getConversationId(): String? = null

    fun getMaxRecipients(): Int = MAX_RECIPIENTS

    fun getManagerIncluded(): LiveData<Boolean> = managerIncluded

    fun setManagerIncluded(included: Boolean) {
        if (managerIncluded.value != included) managerIncluded.value = included
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun observeQuery(owner: LifecycleOwner, observer: Observer<String>) = query.observe(owner, observer)

    fun search(term: String, listener: TypeAheadSearch.Listener) {
        query.value = term
        TypeAheadSearch.searchUsers(term, 25, listener)
    }

    /** The results without the member themself. */
    fun filterResults(results: List<DsApiTypeAheadResult>?): List<DsApiTypeAheadResult> {
        val self = SessionManager2.getInstance().userId.toString()
        return results.orEmpty().filter { it.id != self }
    }

    fun addUserRecipient(user: DsApiUser?) {
        user?.let { userIds.add(it.id) }
    }

    fun addRecipient(result: DsApiTypeAheadResult) {
        val id = result.id?.toLongOrNull()
        if (result.typeEnum == DsApiEnums.SearchRequestResponseType.Email || id == null) {
            result.email?.let { emails.add(it) }
        } else {
            userIds.add(id)
        }
    }

    /** Starts the conversation with the chosen recipients and this first message. */
    fun send(text: String) {
        val ids = userIds.toList()
        val addresses = emails.toList()
        val request = ConversationApi.createConversation(
            DsApiEnums.ConversationTypeEnum.MemberToMember, text, null, selectedPostId, null, 15,
            ids, addresses.ifEmpty { null }, true
        )
        ApiRequestor.enqueue(request) {
            val answer = response
            main.post {
                val conversation = answer.result as? DsApiConversation
                if (DsApiUtilities.isSuccess(answer) && conversation != null) {
                    listener?.onConversationCreated(conversation)
                } else {
                    // The retry sends to the same recipients, which were cleared after this send.
                    listener?.onError(answer, Runnable { userIds.addAll(ids); emails.addAll(addresses); send(text) })
                }
            }
        }
        userIds.clear()
        emails.clear()
    }

    companion object {
        private const val MAX_RECIPIENTS = 20

        /** Whether members may write to other members (else only to their manager). */
        @JvmStatic
        fun canChooseRecipients(): Boolean = AppConfig.getInstance().settings.enableMemberToMemberMessages

        /** A result without a name is shown by its email address. */
        @JvmStatic
        fun prepareResult(result: DsApiTypeAheadResult) {
            if (result.name.isNullOrEmpty()) result.name = result.email
        }
    }
}
