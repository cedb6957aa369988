/*
 * Feed row holder for the empty-feed state, whose subtitle and refresh button are driven entirely
 * by adapter state read again at each bind.
 */
package com.garlevio.android.voicestorm.feed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ContentCache;
import databinding.ItemEmptyFeedBinding;

class CommentsViewHolder extends RecyclerView.ViewHolder {

    ItemEmptyFeedBinding binding;
    FeedAdapter adapter;

    public CommentsViewHolder(FeedAdapter adapter, ItemEmptyFeedBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        this.adapter = adapter;
        binding.refreshButton.setOnClickListener(adapter.getClickListener()); // for refresh button
    }

    public void bind() {
        binding.subtitleText.setText(adapter.getSubtitle());
        // TextUtils.isEmpty treats null and an empty string alike, so the subtitle container
        // collapses whenever the adapter has no subtitle.
        binding.subtitleContainer.setVisibility(TextUtils.isEmpty(adapter.getSubtitle()) ? View.GONE : View.VISIBLE);
        // The refresh button appears only when the adapter is expanded and the content cache
        // reports that a refresh is needed; either one being false hides it.
        binding.refreshButton.setVisibility(adapter.isExpanded() && ContentCache.isRefreshNeeded() ? View.VISIBLE : View.GONE);
    }
}
