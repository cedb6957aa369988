/*
 * Builds request descriptors for likes and for threaded comments on a post. Most methods share one
 * pattern: the post id, and where relevant the comment id, go into the path, while activitySource,
 * activityReason, activityDetail and userId are optional parameters added only when non-null. The
 * two enums among those parameters are sent by constant name. On a shared path the HTTP verb picks
 * the action: post/{id}/discussion/{commentId} serves GET, PUT and DELETE, and its /like suffix
 * serves POST and DELETE. The three list readers instead take a required limit plus optional
 * before and after values.
 */
package api.requests

import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSuccess
import network.ApiRequest

object PostInteractionApi {
    /**
     * Uses the same path as getComment and updateComment, and only the DELETE verb sets it apart
     * from a read.
     */
    fun deleteComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            // Enums become their constant names, so the map holds strings rather than enum
            // objects.
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        if (userId != null) {
            // userId is optional in every method that accepts it, so leaving it out drops the key.
            params["userId"] = userId
        }
        // commentId is a required Long that goes into the path, so it never appears in the
        // parameter map.
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "DELETE", "post/$id/discussion/$commentId", false)
            .params(params)
            .build()
    }

    /**
     * Mirrors likeComment: the same path and the same optional parameters, but DELETE instead of
     * POST.
     */
    fun deleteCommentLike(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        if (userId != null) {
            params["userId"] = userId
        }
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "DELETE", "post/$id/discussion/$commentId/like", false)
            .params(params)
            .build()
    }

    /**
     * Mirrors likePost on post/{id}/like and removes the like with DELETE.
     */
    fun deletePostLike(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        if (userId != null) {
            params["userId"] = userId
        }
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "DELETE", "post/$id/like", false)
            .params(params)
            .build()
    }

    /**
     * Reads one comment, and it accepts the same activity parameters as the methods that write.
     */
    fun getComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        if (userId != null) {
            params["userId"] = userId
        }
        return ApiRequest.ApiRequestBuilder(DsApiDiscussionIndividualComment::class, "GET", "post/$id/discussion/$commentId", false)
            .params(params)
            .build()
    }

    /**
     * limit is a non-null Int and always goes into the map, while before and after are added only
     * when given, so a call can pass neither, one or both.
     */
    fun getCommentLikes(
        id: String,
        commentId: Long,
        limit: Int,
        before: Long?,
        after: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        params["limit"] = limit
        if (before != null) {
            params["before"] = before
        }
        if (after != null) {
            params["after"] = after
        }
        // The result is a DsApiContinuableUserOverview, the same type that getPostLikes returns
        // for the post itself.
        return ApiRequest.ApiRequestBuilder(DsApiContinuableUserOverview::class, "GET", "post/$id/discussion/$commentId/like/list", false)
            .params(params)
            .build()
    }

    /**
     * Lists comments under post/{id}/discussion. limit is required, while parentCommentId, before
     * and after are optional.
     */
    fun getComments(
        id: String,
        parentCommentId: Long?,
        before: Long?,
        after: Long?,
        limit: Int
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (parentCommentId != null) {
            // parentCommentId is sent only when non-null, so a call with null carries no
            // parentCommentId key at all.
            params["parentCommentId"] = parentCommentId
        }
        if (before != null) {
            params["before"] = before
        }
        if (after != null) {
            params["after"] = after
        }
        // Unlike in the like lists, limit is inserted after the optional keys, and because
        // mutableMapOf keeps insertion order, limit comes last in the map.
        params["limit"] = limit
        return ApiRequest.ApiRequestBuilder(DsApiDiscussionComments::class, "GET", "post/$id/discussion", false)
            .params(params)
            .build()
    }

    /**
     * Uses the same paging arguments as getCommentLikes, but for likes on the post itself.
     */
    fun getPostLikes(
        id: String,
        limit: Int,
        before: Long?,
        after: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        params["limit"] = limit
        if (before != null) {
            params["before"] = before
        }
        if (after != null) {
            params["after"] = after
        }
        return ApiRequest.ApiRequestBuilder(DsApiContinuableUserOverview::class, "GET", "post/$id/like/list", false)
            .params(params)
            .build()
    }

    /**
     * Likes a comment with POST, and the response is a bare DsApiSuccess.
     */
    fun likeComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        if (userId != null) {
            params["userId"] = userId
        }
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "POST", "post/$id/discussion/$commentId/like", false)
            .params(params)
            .build()
    }

    /**
     * commentText is the only required content, while commentTextWithEntities and parentCommentId
     * are sent only when given.
     */
    fun createComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentText: String,
        commentTextWithEntities: String?,
        parentCommentId: Long?,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        // commentText is set unconditionally, between the activity keys and the optional entity
        // text.
        params["commentText"] = commentText
        if (commentTextWithEntities != null) {
            params["commentTextWithEntities"] = commentTextWithEntities
        }
        if (parentCommentId != null) {
            params["parentCommentId"] = parentCommentId
        }
        if (userId != null) {
            params["userId"] = userId
        }
        // Creation posts to the discussion collection and is typed as a DsApiDiscussionComment,
        // the same type that updateComment returns.
        return ApiRequest.ApiRequestBuilder(DsApiDiscussionComment::class, "POST", "post/$id/discussion", false)
            .params(params)
            .build()
    }

    /**
     * Likes the post itself, so no comment id is involved.
     */
    fun likePost(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        if (userId != null) {
            params["userId"] = userId
        }
        return ApiRequest.ApiRequestBuilder(DsApiSuccess::class, "POST", "post/$id/like", false)
            .params(params)
            .build()
    }

    /**
     * Takes the same parameters as createComment minus parentCommentId, and commentId moves into
     * the path.
     */
    fun updateComment(
        id: String,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        commentText: String,
        commentTextWithEntities: String?,
        userId: Long?
    ): ApiRequest {
        val params = mutableMapOf<String, Any?>()
        if (activitySource != null) {
            params["activitySource"] = activitySource.name
        }
        if (activityReason != null) {
            params["activityReason"] = activityReason.name
        }
        if (activityDetail != null) {
            params["activityDetail"] = activityDetail
        }
        // The replacement text is always sent, while commentTextWithEntities stays optional.
        params["commentText"] = commentText
        if (commentTextWithEntities != null) {
            params["commentTextWithEntities"] = commentTextWithEntities
        }
        if (userId != null) {
            params["userId"] = userId
        }
        // PUT on the comment's own path; the same path reads the comment under GET and removes it
        // under DELETE.
        return ApiRequest.ApiRequestBuilder(DsApiDiscussionComment::class, "PUT", "post/$id/discussion/$commentId", false)
            .params(params)
            .build()
    }
}
