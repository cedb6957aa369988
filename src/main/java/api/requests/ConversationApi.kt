/*
 * Builds request descriptors for conversations: reading one or many, counting, archiving, marking
 * read, replying and creating. The three fetches use GET and the other five methods use POST, and
 * the conversation id goes in the path wherever a single conversation is targeted. Optional
 * arguments enter the parameter map only when non-null. Id lists are joined with bare commas, and
 * enums are sent by name. The response class given to the builder records the shape the caller
 * should expect. Nothing here sends a request; each method only returns the built ApiRequest.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import network.ApiRequest
import java.util.Date

object ConversationApi {
    /**
     * The id is the only required value; paging through skip and take, the text query and the
     * read-state flags are all optional.
     */
    fun getConversation(
        id: String,
        skip: Int?,
        take: Int?,
        query: String?,
        beforeDate: Date?,
        onlyUnread: Boolean?,
        markAsRead: Boolean?,
        includePosts: Boolean?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (skip != null) {
            params["skip"] = skip
        }
        if (take != null) {
            params["take"] = take
        }
        if (query != null) {
            params["query"] = query
        }
        if (beforeDate != null) {
            // The Date is stored as an object and not formatted here, so its text form depends on
            // how ApiRequest serializes map values.
            params["beforeDate"] = beforeDate
        }
        if (onlyUnread != null) {
            params["onlyUnread"] = onlyUnread
        }
        if (markAsRead != null) {
            params["markAsRead"] = markAsRead
        }
        if (includePosts != null) {
            params["includePosts"] = includePosts
        }
        return ApiRequest.ApiRequestBuilder(DsApiConversation::class, "GET", "conversations/$id", false)
            .params(params)
            .build()
    }

    fun listConversations(
        archived: Boolean?,
        skip: Int?,
        take: Int?,
        query: String?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (archived != null) {
            params["archived"] = archived
        }
        if (skip != null) {
            params["skip"] = skip
        }
        if (take != null) {
            params["take"] = take
        }
        if (query != null) {
            params["query"] = query
        }
        return ApiRequest.ApiRequestBuilder(DsApiConversations::class, "GET", "conversations", false)
            .params(params)
            .build()
    }

    /**
     * This method takes no arguments and builds no map; the path alone selects the count.
     */
    fun getConversationCount(): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiConversationsCount::class, "GET", "conversations/count", false)
            .build()
    }

    fun archiveConversation(
        id: String
    ): ApiRequest {
        // archiveConversation, markConversationRead and unarchiveConversation differ only in the
        // last path segment, and all three expect a DsApiSuccess response.
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "POST", "conversations/$id/archive", false)
            .build()
    }

    fun markConversationRead(
        id: String
    ): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "POST", "conversations/$id/read", false)
            .build()
    }

    /**
     * Every message field is nullable here, and nothing in this method checks that at least one of
     * messageText, messageTextWithEntities or postId is given.
     */
    fun replyToConversation(
        id: String,
        messageText: String?,
        messageTextWithEntities: String?,
        postId: String?,
        includePosts: Boolean?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (messageText != null) {
            params["messageText"] = messageText
        }
        if (messageTextWithEntities != null) {
            params["messageTextWithEntities"] = messageTextWithEntities
        }
        if (postId != null) {
            params["postId"] = postId
        }
        if (includePosts != null) {
            params["includePosts"] = includePosts
        }
        // A reply is typed as a DsApiConversationMessage, while createConversation is typed as the
        // whole DsApiConversation.
        return ApiRequest.ApiRequestBuilder(DsApiConversationMessage::class, "POST", "conversations/$id/reply", false)
            .params(params)
            .build()
    }

    fun unarchiveConversation(
        id: String
    ): ApiRequest {
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "POST", "conversations/$id/unarchive", false)
            .build()
    }

    fun createConversation(
        conversationType: DsApiEnums.ConversationTypeEnum?,
        messageText: String?,
        messageTextWithEntities: String?,
        postId: String?,
        skip: Int?,
        take: Int?,
        userIds: List<Long>?,
        inviteEmails: List<String>?,
        includePosts: Boolean?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (conversationType != null) {
            // The enum is sent by its constant name.
            params["conversationType"] = conversationType.name
        }
        if (messageText != null) {
            params["messageText"] = messageText
        }
        if (messageTextWithEntities != null) {
            params["messageTextWithEntities"] = messageTextWithEntities
        }
        if (postId != null) {
            params["postId"] = postId
        }
        if (skip != null) {
            params["skip"] = skip
        }
        if (take != null) {
            params["take"] = take
        }
        if (userIds != null) {
            // Both recipient lists are joined with a bare comma, so user ids 3 and 7 become "3,7".
            params["userIds"] = userIds.joinToString(",")
        }
        if (inviteEmails != null) {
            params["inviteEmails"] = inviteEmails.joinToString(",")
        }
        if (includePosts != null) {
            params["includePosts"] = includePosts
        }
        // Creation posts to the collection path instead of a path that carries an id.
        return ApiRequest.ApiRequestBuilder(DsApiConversation::class, "POST", "conversations", false)
            .params(params)
            .build()
    }
}
