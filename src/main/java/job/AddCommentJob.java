package job;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import api.ApiRequestor;
import api.requests.PostInteractionApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;

/**
 * Adds a comment (a reply when it has a parent) to a post. The new comment goes into the cache,
 * which tells the comment observers; a failure is handed to them with the call id.
 */
public class AddCommentJob extends DsApiTask {
    private final int callId;
    private final DsApiDiscussionComment comment;

    public AddCommentJob(Context context, int callId, DsApiDiscussionComment comment, String tag) {
        super(context, new Params(5).addTags(tag));
        this.callId = callId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse call() {
        return ApiRequestor.execute(PostInteractionApi.INSTANCE.createComment(comment.postId, null, null, null,
                comment.commentText, comment.commentTextWithEntities,
                comment.parentCommentId != 0 ? comment.parentCommentId : null, null));
    }

    @Override
    protected void onSuccess() {
        ContentCache.addComment(comment.postId, comment.parentCommentId, (DsApiDiscussionComment) getResponse().result, false);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyCommentResponse(callId, comment.postId, comment.parentCommentId, getResponse());
    }
}
