/*
 * Deletes one comment on the server as a queued job. The post, parent and comment ids all come
 * from the comment passed in.
 */
package jobs;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import api.ApiRequestor;
import api.requests.PostInteractionApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;

/** Deletes a comment; it leaves the cache, or the comment observers hear the failure under the call id. */
public class DeleteCommentJob extends DsApiTask {
    private final int callId;
    private final DsApiDiscussionComment comment;

    public DeleteCommentJob(Context context, int callId, DsApiDiscussionComment comment) {
        // Unlike the add and edit comment jobs, no tag is added here, so this job cannot be
        // matched by a tag.
        super(context, new Params(5));
        this.callId = callId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse call() {
        return ApiRequestor.execute(PostInteractionApi.INSTANCE.deleteComment(comment.postId, null, null, null, comment.commentId, null));
    }

    @Override
    protected void onSuccess() {
        // Removal uses the ids of the comment passed in; nothing is read from the response.
        ContentCache.removeComment(comment.postId, comment.parentCommentId, comment.commentId);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyCommentResponse(callId, comment.postId, comment.parentCommentId, getResponse());
    }
}
