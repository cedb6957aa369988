/*
 * Shows a discussion's comments in a RecyclerView that fills from the bottom, and drives their
 * loading. setupChildViews must run first: it adds the inflated layout and creates the adapter.
 * setDiscussion then points that adapter at a discussion and fetches the discussion's comments
 * observable from ContentCache. While the view is attached, both the adapter and this view observe
 * that observable; this view only toggles the loading, empty and progress indicators and scrolls
 * the list. fetchDiscussionComments queues a first-page CommentsRequest with id 8001 and
 * fetchMoreDiscussionComments queues one with id 8953, and onCommentResponse uses those ids to
 * retry the matching fetch on error.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.ViewUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ContentCache;
import databinding.DiscussionCommentsBinding;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ViewCallback;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentViewHolder;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentsAdapter;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import requests.CommentsRequest;

import java.util.List;

public class DiscussionCommentsViewController extends FrameLayout implements ContentCache.DiscussionCommentObserver, DiscussionCommentsAdapter.CommentsListener {
  private DiscussionCommentsBinding binding;
  DiscussionCommentsAdapter adapter;
  /**
   * Observable for the current discussion, set by setDiscussion; it must be non-null before the
   * view attaches, because onAttachedToWindow registers on it without a check.
   */
  ContentCache.DiscussionCommentsObservable commentsDataSource;
  private HelperActivity helperActivity;

  /**
   * Key and id of the shown discussion; both fetch methods and the adapter use them, so they must
   * be set through setDiscussion before fetching.
   */
  String discussionKey;
  long discussionId;

  public DiscussionCommentsViewController(@NonNull Context context) {
    super(context);

    initBinding();
  }

  public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    initBinding();
  }

  public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initBinding();
  }

  private void initBinding() {
    // Inflated without attaching to this layout; the root is added in setupChildViews, so nothing
    // appears until that runs.
    binding = DiscussionCommentsBinding.inflate(LayoutInflater.from(getContext()), this, false);
  }

  /**
   * A non-empty message replaces the list with the text. An empty or null message hides the text
   * and shows the list only when not loading; with showLoading true the list keeps its previous
   * visibility. The progress bar follows showLoading in both branches, e.g. ("Loading", true)
   * shows the text and the spinner and hides the list.
   */
  private void showEmptyState(String messageToShow, boolean showLoading) {
    if (TextUtils.isEmpty(messageToShow)) {
      binding.emptyCommentsText.setVisibility(GONE);

      if (!showLoading) {
        binding.list.setVisibility(View.VISIBLE);
      }
    }
    else {
      binding.emptyCommentsText.setText(messageToShow);
      binding.emptyCommentsText.setVisibility(View.VISIBLE);
      binding.list.setVisibility(GONE);
    }
    binding.progressBar.setVisibility(showLoading ? View.VISIBLE : GONE);
  }

  private HelperActivity getHelperActivity() {
    return helperActivity;
  }

  @Override
  public void onCleared() {
  }

  @Override
  public void onCommentsLoaded() {
    // switch to content UI.
    showEmptyState(null, false);
  }

  @Override
  public void onCommentAction(RecyclerView.ViewHolder holder, int checkChainCodeInt) {
    // Only top-level comments trigger a scroll; replies and other holder types are ignored.
    if (holder instanceof DiscussionCommentViewHolder && DsApiUtilities.isTopLevelComment(((DiscussionCommentViewHolder)holder).getComment())) {
      // Scroll to the selected comment after a short delay.
      binding.list.postDelayed(new Runnable() {
        @Override
        public void run() {
          // The position is read when the runnable runs, 300 ms after posting, not when the action
          // happened.
          binding.list.smoothScrollToPosition(holder.getAdapterPosition());
        }
      }, 300);
    }
  }

  @Override
  public void onCommentResponse(DsApiResponse result, int requestId) {
    // The ids match those used by the two fetch methods. A failure for 8001 retries the first-page
    // fetch; a failure for 8953 hides the load-more spinner and retries the older-comments fetch;
    // any other id is ignored.
    if (requestId != 8001) {
      if (requestId == 8953) {
        binding.loadMoreRepliesProgress.setVisibility(GONE);
        getHelperActivity().handleDsApiErrors(true, getResources().getString(R.string.load_replies_failed),
            new ViewCallback("fetchMoreDiscussionComments", this), result.error);
      }
    }
    else {
      getHelperActivity().handleDsApiErrors(true, getResources().getString(R.string.load_replies_failed),
          new ViewCallback("fetchDiscussionComments", this), result.error);
    }
  }

  @Override
  public void onCommentFailed(DsApiDiscussionComment comment, int commentKey, String errorMessage) {
  }

  @Override
  public void onCommentList(String discussionKey, Long discussionId, int adapterPosition, List addedComments) {
    // A list result at position 0 leaves the load-more spinner as it is; only positive positions
    // hide it.
    if (adapterPosition > 0) {
      binding.loadMoreRepliesProgress.setVisibility(GONE);
    }
  }

  @Override
  public void onCommentAdded(DsApiDiscussionComment comment, int adapterPosition) {
    // Scroll to the comment's position in the list.
    binding.list.scrollToPosition(adapterPosition);
  }

  public void setDiscussion(@NonNull String key, long id) {
    discussionKey = key;
    discussionId = id;
    // adapter is created in setupChildViews, so this must be called after it.
    adapter.setDiscussion(key, id);
    // Call this before the view is attached, because onAttachedToWindow registers on whichever
    // observable is stored at that moment.
    commentsDataSource = ContentCache.getCommentsObservableFor(key, id);
  }

  @CallbackKeep
  public void fetchDiscussionComments() {
    // Shows the loading message with the spinner and hides the list until onCommentsLoaded
    // switches back, after the cached comments for this discussion are reset.
    showEmptyState(getContext().getString(R.string.loading_discussions), true);
    ContentCache.resetDiscussionComments(discussionKey, discussionId);
    // Request the first page of comments.
    VoiceStormApp.instance.getJobManager().addJobInBackground(new CommentsRequest(getContext(), 8001,
        discussionKey, discussionId, null, null, null));
  }

  @CallbackKeep
  public void fetchMoreDiscussionComments() {
    binding.loadMoreRepliesProgress.setVisibility(VISIBLE);
    // Request the comments before the current cursor.
    DsApiCursors cursors = ContentCache.getDiscussionCommentsCursors(discussionKey, discussionId);
    // The cached cursor's beforeId sets the paging position; the spinner shown above is hidden by
    // onCommentList with a positive position, or by an 8953 error.
    VoiceStormApp.instance.getJobManager().addJobInBackground(new CommentsRequest(getContext(), 8953,
        discussionKey, discussionId, cursors.beforeId, null, null));
  }

  public DiscussionCommentsAdapter getAdapter() {
    return adapter;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Listen for changes to the comments data source.
    commentsDataSource.registerObserver(adapter);
    // Registration repeats on every attach and is paired with the removals in
    // onDetachedFromWindow.
    commentsDataSource.registerObserver(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stop listening for changes to the comments data source.
    if (commentsDataSource.isRegistered(adapter)) {
      commentsDataSource.unregisterObserver(adapter);
    }
    if (commentsDataSource.isRegistered(this)) {
      commentsDataSource.unregisterObserver(this);
    }

    super.onDetachedFromWindow();
  }

  public void setCommentToHighlight(final DsApiDiscussionComment commentToHighlight) {
    // Null means no highlight: nothing is selected and no scroll happens.
    if (commentToHighlight == null) {
      return;
    }

    adapter.setSelectedComment(commentToHighlight);

    // The scroll waits for a laid-out list. The listener stays installed across layout passes
    // until one finds the list laid out, then removes itself.
    binding.list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (binding.list.isLaidOut()) {
          final DiscussionCommentsAdapter adapter = (DiscussionCommentsAdapter) binding.list.getAdapter();

          // Replies are located through their parent comment.
          long parentId = commentToHighlight.commentId;
          // Example: a reply with parentCommentId 42 scrolls to the item whose commentId is 42; a
          // top-level comment scrolls to its own item.
          if (!DsApiUtilities.isTopLevelComment(commentToHighlight)) {
            parentId = commentToHighlight.parentCommentId;
          }
          // Scans every item, and each match starts a smooth scroll.
          for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getComment(i).commentId == parentId) {
              binding.list.smoothScrollToPosition(i);
            }
          }

          binding.list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      }
    });
  }

  public void setupChildViews(@NonNull HelperActivity parentActivity) {
    helperActivity = parentActivity;
    // Specify how the list should render its items: Vertically, starting from the bottom.
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
    binding.list.setLayoutManager(layoutManager);

    binding.list.setItemAnimator(ViewUtils2.createItemAnimator());

    binding.list.setNestedScrollingEnabled(true);
    binding.list.setHasFixedSize(false);

    // The binding root joins this layout only here, which is why it was inflated unattached.
    addView(binding.getRoot());

    adapter = new DiscussionCommentsAdapter(getHelperActivity());
    // Uses whatever key and id are set now; setDiscussion, called afterward, sets them on the
    // adapter again.
    adapter.setDiscussion(discussionKey, discussionId);
    adapter.setListener(this);
    binding.list.setAdapter(adapter);
  }
}
