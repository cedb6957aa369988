package tasks;

import android.content.Context;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import api.ApiRequestor;
import api.requests.PostInteractionApi;
import app.api.ContentCache;
import app.api.DsApiTask;
import com.birbit.android.jobqueue.Params;

/**
 * Likes or unlikes a post as a job tagged tag. Success updates the cached post (its observers get
 * event 0); a failure reaches the post's observers as a response with requestCode.
 */
public class SetPostLikedTask extends DsApiTask {
    private final int requestCode;
    private final String postId;
    private final boolean liked;

    public SetPostLikedTask(Context context, int requestCode, String postId, boolean liked, String tag) {
        super(context, new Params(5).addTags(tag));
        this.requestCode = requestCode;
        this.postId = postId;
        this.liked = liked;
    }

    @Override
    public DsApiResponse call() {
        DsApiEnums.UserActivitySourceEnum source = DsApiEnums.UserActivitySourceEnum.Android;
        return ApiRequestor.execute(liked
                ? PostInteractionApi.INSTANCE.likePost(postId, source, null, null, null)
                : PostInteractionApi.INSTANCE.deletePostLike(postId, source, null, null, null));
    }

    @Override
    protected void onSuccess() {
        ContentCache.setLiked(postId, liked);
    }

    @Override
    protected void onFailure() {
        ContentCache.notifyPostResponse(requestCode, postId, getResponse());
    }
}
