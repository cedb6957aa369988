package com.garlevio.android.voicestorm.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dsapi.v1.type.DsApiPost;

/**
 * A feed row showing one post in a PostView, wired to the adapter's listeners. Partial updates
 * (payloads) rebind only the part of the post that changed.
 */
abstract class BasePostViewHolder extends RecyclerView.ViewHolder {
    protected final FeedAdapter adapter;
    protected final PostView postView;

    BasePostViewHolder(FeedAdapter adapter, View root, PostView postView) {
        super(root);
        this.adapter = adapter;
        this.postView = postView;
        postView.setShareCallback(adapter.getPostListener());
        postView.setViewCallback(adapter.getPostCallback());
        postView.setDocumentEventListener(adapter.getDocumentsListener());
        postView.setDiscussionCallback(adapter.getDiscussionHeaderListener());
        postView.setCaptionsChangeListener(adapter.getExoPlayerListener());
        postView.setQuickPollCallback(adapter.getQuickPollListener());
        postView.setOnItemPollOptionImageClickListener(adapter.getPollOptionListener());
    }

    /** Shows the whole post. */
    void bind(DsApiPost post) {
        postView.setTagToThisAndChildViews(post);
        postView.setAdapterPosition(getAbsoluteAdapterPosition());
        postView.bindPost(post, adapter.getViewMode());
    }

    /**
     * Applies a partial update ("BOOKMARK", "DISCUSSION", "QUICK_POLL_RESULTS"); false when the
     * payload names none, so the caller binds the whole post.
     */
    boolean bindPayload(DsApiPost post, String payload) {
        postView.setTagToThisAndChildViews(post);
        switch (payload) {
            case "BOOKMARK":
                postView.setBookmarkTint(post);
                return true;
            case "DISCUSSION":
                postView.setDiscussionHeaderView(post);
                return true;
            case "QUICK_POLL_RESULTS":
                postView.setQuickPollResults(post);
                return true;
            default:
                return false;
        }
    }

    /** Stops the row's media before the row is reused. */
    void recycle() {
        postView.releaseMedia();
    }

    /** Shows or hides a part of the row. */
    protected void updateSection(View section, boolean visible) {
        if (section != null) {
            section.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
