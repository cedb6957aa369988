package com.garlevio.android.voicestorm.feed;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;

import databinding.ItemPostBinding;

/** A post in search results and lists. */
class PostViewHolder extends BasePostViewHolder {
    PostViewHolder(FeedAdapter adapter, ItemPostBinding binding) {
        super(adapter, binding.getRoot(), binding.postView);
    }

    /** A like was sent: the like button waits for the answer. */
    void onLikeStarted() {
        DiscussionHeaderView header = postView.getDicussionHeaderView();
        if (header != null) {
            header.setEnabledForLike(false);
        }
    }
}
