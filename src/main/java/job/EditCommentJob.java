/*
 * Sends an edited comment's text to the server as a queued job. The comment passed in supplies
 * every id either outcome needs: post and comment id for the update, and post and parent comment
 * id to address the observers when the update fails.
 */
package job;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import api.ApiRequestor;
import api.requests.PostInteractionApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;

/** Saves a changed comment; the cache then tells the comment observers, or hands them the failure. */
public class EditCommentJob extends DsApiTask {
    private final int callId;
    private final DsApiDiscussionComment comment;

    public EditCommentJob(Context context, int callId, DsApiDiscussionComment comment, String tag) {
        // Params(5) sets the job's queue priority; the tag lets a caller that knows it find or
        // cancel this job.
        super(context, new Params(5).addTags(tag));
        this.callId = callId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse call() {
        return ApiRequestor.execute(PostInteractionApi.INSTANCE.updateComment(comment.postId, null, null, null,
                comment.commentId, comment.commentText, comment.commentTextWithEntities, null));
    }

    @Override
    protected void onSuccess() {
        // The comment the server returns, not the local copy, goes into the cache.
        ContentCache.replaceComment(comment.postId, (DsApiDiscussionComment) getResponse().result);
    }

    @Override
    protected void onFailure() {
        // The parent id comes from the local comment, since a failed response carries no comment.
        ContentCache.notifyCommentResponse(callId, comment.postId, comment.parentCommentId, getResponse());
    }
}
