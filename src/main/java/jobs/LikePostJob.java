package jobs;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;

import api.ApiRequestor;
import api.requests.PostInteractionApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import e.o_2;

/** Likes or unlikes a post. The cache takes the new state; the post's observers hear the response under the call id. */
public class LikePostJob extends DsApiTask {
    private final int callId;
    private final String postId;
    private final boolean like;

    public LikePostJob(Context context, int callId, String postId, boolean like, String tag) {
        super(context, new o_2(5).a(tag));
        this.callId = callId;
        this.postId = postId;
        this.like = like;
    }

    @Override
    public DsApiResponse call() {
        return ApiRequestor.execute(like ? PostInteractionApi.INSTANCE.likePost(postId, null, null, null, null)
                : PostInteractionApi.INSTANCE.deletePostLike(postId, null, null, null, null));
    }

    @Override
    protected void onSuccess() {
        ContentCache.setLiked(postId, like);
        ContentCache.notifyPostResponse(callId, postId, getResponse());
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyPostResponse(callId, postId, getResponse());
    }
}
