/*
 * Builds the compose action bar for the feed: the constructor adds a create-post segment and a
 * broadcast segment, each only if the current session permits it, and each click dispatches an
 * analytics event before navigating to the matching screen. This holder adds segments only in its
 * constructor, from the privileges and session state at that moment, and keeps no fields; the
 * click lambdas capture the adapter for its context.
 */
package com.garlevio.android.voicestorm.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import app.analytics.ClickedComposeBroadcast;
import app.analytics.ClickedCreatePost;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;

import app.analytics.AnalyticsDispatcher;
import config.SessionManager2;
import app.databinding.ItemComposeBinding;

class ComposeViewHolder extends RecyclerView.ViewHolder {

    public ComposeViewHolder(FeedAdapter adapter, ItemComposeBinding binding) {
        super(binding.getRoot());
        SessionManager2 sesman = SessionManager2.getInstance();
        DsApiUserPrivileges userPrivileges = sesman.getPrivileges();

        // Null privileges are treated as no permission, so the create-post segment is skipped.
        if (userPrivileges != null && userPrivileges.canSubmitPosts) {
            binding.composeActions.addPlainSegment(R.drawable.img_create_post, R.string.action_create_post, v -> onCreatePostClick(adapter, v));
        }

        if (sesman.canComposeBroadcast()) {
            binding.composeActions.addPlainSegment(R.drawable.img_create_broadcast_24grid, R.string.action_create_broadcast, v -> onBroadcastClick(adapter, v));
        }

    }

    private static void onCreatePostClick(FeedAdapter adapter, View v) {
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new ClickedCreatePost());
        // Both handlers navigate with the adapter's context and pass null as the final argument.
        ActivityNavigator.navigate(adapter.getContext(), ActivityNavigator.Destination.SubmitPost, null);
    }

    private static void onBroadcastClick(FeedAdapter adapter, View v) {
        AnalyticsDispatcher.INSTANCE.dispatchEvent(new ClickedComposeBroadcast());
        ActivityNavigator.navigate(adapter.getContext(), ActivityNavigator.Destination.BroadcastCompose, null);
    }
}
