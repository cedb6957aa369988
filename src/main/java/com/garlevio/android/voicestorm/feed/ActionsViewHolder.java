/*
 * A feed row holding the compose prompt; tapping it navigates to the post submission screen with
 * the adapter's context and no extra argument.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;

import databinding.ItemPostComposeBinding;

/** The prompt above the feed that opens the post composer. */
class ActionsViewHolder extends RecyclerView.ViewHolder {
    ActionsViewHolder(FeedAdapter adapter, ItemPostComposeBinding binding) {
        super(binding.getRoot());
        binding.promptView.setOnClickListener(v ->
                ActivityNavigator.navigate(adapter.getContext(), ActivityNavigator.Destination.SubmitPost, null));
    }
}
