package com.garlevio.android.voicestorm.feed;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemAttachmentsBinding;

/** The row above the feed showing the adapter's top items in a carousel. */
class ExtrasViewHolder extends RecyclerView.ViewHolder {
    /** The items are read once, when the row is made, like the custom page row. */
    ExtrasViewHolder(FeedAdapter adapter, ItemAttachmentsBinding binding) {
        super(binding.getRoot());
        binding.carouselView.setListener(adapter.getCarouselListener());
        binding.carouselView.setPosts(adapter.getTopItems(), adapter.getViewMode());
    }
}
