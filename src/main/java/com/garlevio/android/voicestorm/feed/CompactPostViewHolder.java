package com.garlevio.android.voicestorm.feed;

import com.garlevio.dsapi.v1.type.DsApiPost;

import databinding.ItemPostBinding;

/** A post without its discussion, as visitors see it. */
class CompactPostViewHolder extends PostViewHolder {
    CompactPostViewHolder(FeedAdapter adapter, ItemPostBinding binding) {
        super(adapter, binding);
    }

    @Override
    void bind(DsApiPost post) {
        super.bind(post);
        updateSection(postView.getDicussionHeaderView(), false);
    }
}
