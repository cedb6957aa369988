package requests;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;

import api.ApiRequestor;
import api.requests.PostInteractionApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;

/**
 * Loads one page of a post's comments (the replies to parentCommentId when it is not 0). Without
 * cursors the page replaces the cached list; a before page (older) goes at its tail, an after page
 * (newer) at its head. A failure is handed to the comment observers with the call id.
 */
public class CommentsRequest extends DsApiTask {
    private final int callId;
    private final String postId;
    private final long parentCommentId;
    private final Long before;
    private final Long after;
    private final int limit;

    public CommentsRequest(Context context, int callId, String postId, long parentCommentId, Long before, Long after, Integer limit) {
        super(context, new Params(5));
        this.callId = callId;
        this.postId = postId;
        this.parentCommentId = parentCommentId;
        this.before = before;
        this.after = after;
        this.limit = limit == null ? 20 : limit;
    }

    @Override
    public DsApiResponse call() {
        return ApiRequestor.execute(PostInteractionApi.INSTANCE.getComments(postId,
                parentCommentId != 0 ? parentCommentId : null, before, after, limit));
    }

    @Override
    protected void onSuccess() {
        DsApiDiscussionComments page = (DsApiDiscussionComments) getResponse().result;
        DsApiCursors cursors = page.cursors != null ? page.cursors : new DsApiCursors();
        if (before != null) {
            ContentCache.appendComments(postId, parentCommentId, page.comments, cursors);
        } else if (after != null) {
            ContentCache.prependComments(postId, parentCommentId, page.comments, cursors);
        } else {
            ContentCache.setDiscussionComments(postId, parentCommentId, page, cursors);
        }
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyCommentResponse(callId, postId, parentCommentId, getResponse());
    }
}
