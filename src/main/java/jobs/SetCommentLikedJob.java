/*
 * One job serves both directions. The like flag picks between the like call and the remove-like
 * call, and the same flag tells the cache which state to record on success.
 */
package jobs;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;

import api.ApiRequestor;
import api.requests.PostInteractionApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;

/** Likes or unlikes a comment; the cache takes the new state, or the comment observers hear the failure under the call id. */
public class SetCommentLikedJob extends DsApiTask {
    private final int callId;
    private final String postId;
    private final long parentCommentId;
    private final long commentId;
    /**
     * True likes the comment; false removes the like.
     */
    private final boolean like;

    public SetCommentLikedJob(Context context, int callId, String postId, long parentCommentId, long commentId, boolean like) {
        super(context, new Params(5));
        this.callId = callId;
        this.postId = postId;
        this.parentCommentId = parentCommentId;
        this.commentId = commentId;
        this.like = like;
    }

    @Override
    public DsApiResponse call() {
        return ApiRequestor.execute(like ? PostInteractionApi.INSTANCE.likeComment(postId, null, null, null, commentId, null)
                : PostInteractionApi.INSTANCE.deleteCommentLike(postId, null, null, null, commentId, null));
    }

    @Override
    protected void onSuccess() {
        // The cache records the requested state, not one read from the response.
        ContentCache.toggleCommentLike(postId, parentCommentId, commentId, like);
    }

    @Override
    protected void onFailure() {
        // The parent comment id is used only to address the cache and the observers; the server
        // calls need just the post and comment ids.
        ContentCache.notifyCommentResponse(callId, postId, parentCommentId, getResponse());
    }
}
