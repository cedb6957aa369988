package com.garlevio.android.voicestorm.feed;

import com.garlevio.dsapi.v1.type.DsApiPost;

import databinding.ItemPostBinding;

/** A post in the feed's stream, with its likes and comments. */
class DiscussionViewHolder extends PostViewHolder {
    DiscussionViewHolder(FeedAdapter adapter, ItemPostBinding binding) {
        super(adapter, binding);
    }

    @Override
    void bind(DsApiPost post) {
        super.bind(post);
        updateSection(postView.getDicussionHeaderView(), post.internalDiscussionsEnabled);
    }
}
