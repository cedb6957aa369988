package com.garlevio.android.voicestorm.feed;

import android.view.View;

import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.feed.ui.TabBarAdapter;

import app.api.ContentCache;
import app.api.EndlessScrollAdapter;
import app.api.MediaViewTracker;

import feed.category.CategorySubscribeListener;

// wraps all the interfaces in a single location
public interface FeedListener extends PostView.ReactionCallback,
        PostView.PostActionListener,
        View.OnClickListener,
        DocumentsView.DocumentEventListener,
        DiscussionHeaderView.ActionListener,
        ContentCache.PostObserver,
        MediaViewTracker.MediaViewListener,
        EndlessScrollAdapter.ScrollListener,
        QuickPollView.AnswerListener,
        QuickLinkView.LinkClickListener,
        ShareView.ShareListener,
        CustomPageViewModel.Listener,
        CarouselView.CarouselItemListener,
        PollOptionGroupView.OnPollOptionImageClickListener,
        ExoPlayerView.CaptionsChangeListener,
        CategorySubscribeListener,
        TabBarAdapter.TabSelectionListener {

}
