/*
 * Post holder for shared posts: it binds the inner post through BasePostViewHolder and then
 * updates the share header and footer sections, both with true.
 */
package com.garlevio.android.voicestorm.feed;

import com.garlevio.dsapi.v1.type.DsApiPost;

import app.databinding.ItemSharedPostBinding;

class SharedPostViewHolder extends BasePostViewHolder {

    private final ItemSharedPostBinding binding;

    public SharedPostViewHolder(FeedAdapter feedAdapter, ItemSharedPostBinding binding) {
        super(feedAdapter, binding.getRoot(), binding.postContent);
        this.binding = binding;
    }

    @Override
    void bind(DsApiPost post) {
        super.bind(post);

        updateSection(binding.shareHeader, true);
        updateSection(binding.shareFooter, true);

    }

}
