package jobs;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment;

import api.CategoryApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;

/**
 * Fetches one comment. It arrives (as an added comment) to the observers of its replies, or they
 * hear the failure under the call id.
 */
public class FetchCommentJob extends DsApiTask {
    private final int callId;
    private final String postId;
    private final long commentId;

    public FetchCommentJob(Context context, int callId, String postId, Long commentId) {
        super(context, new Params(5));
        this.callId = callId;
        this.postId = postId;
        this.commentId = commentId;
    }

    @Override
    public DsApiResponse call() {
        return CategoryApi.fetchComment(postId, null, null, null, commentId, null);
    }

    @Override
    protected void onSuccess() {
        ContentCache.getCommentsObservableFor(postId, commentId).dispatchCommentAdded(0, ((DsApiDiscussionIndividualComment) getResponse().result).comment);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyCommentResponse(callId, postId, commentId, getResponse());
    }
}
