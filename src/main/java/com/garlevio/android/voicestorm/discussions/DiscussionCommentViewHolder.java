/*
 * Binds one discussion comment row through a DiscussionCommentBinder and can open the comment's
 * replies inside it. The replies are shown by a nested DiscussionCommentsViewController, which is
 * created on first use. While the replies are visible, the holder is registered as observer of
 * that comment's reply-cursor observable, and it unregisters when they are hidden or the holder is
 * rebound to another comment. bind must run before showComments or setCommentsVisibility, since
 * both read the bound comment. If the adapter's selected comment is this one, bind flashes the row
 * background; if it is one of this comment's replies, bind opens the replies after a delay.
 */
package com.garlevio.android.voicestorm.discussions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ContentCache;
import databinding.DiscussionCommentItemBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

public class DiscussionCommentViewHolder extends RecyclerView.ViewHolder implements ContentCache.CommentCursorsObserver {
  /**
   * Owns the row's data binding and draws the comment; the adapter receives its action callbacks.
   */
  private DiscussionCommentBinder itemController;
  /**
   * Stays null until showComments creates it; removeComments sets it back to null.
   */
  private DiscussionCommentsViewController commentsController;
  private DsApiDiscussionComment comment;
  private DiscussionCommentsAdapter adapter;

  /**
   * Non-null while a delayed reply opening is queued, so a second bind cannot queue another; the
   * runnable clears it when it runs.
   */
  private Runnable pendingHighlight;

  DiscussionCommentViewHolder(DiscussionCommentsAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    DiscussionCommentItemBinding binding = DataBindingUtil.bind(view);
    itemController = new DiscussionCommentBinder(view.getContext(), binding);
    itemController.setActionListener(adapter);
  }

  private void highlightIfTarget() {
    DsApiDiscussionComment pendingTarget = adapter.getSelectedComment();
    if (pendingTarget == null) {
      return;
    }
    if (pendingTarget.commentId == comment.commentId) {
      // The start colour is the accent RGB at alpha 0x23 and the end colour is the same RGB at
      // alpha 0. For accent 0xFF3366CC, the background fades from 0x233366CC to 0x003366CC over
      // 2000 ms.
      final ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), (VoiceStormApp.instance.getAccentColor() & 0xffffff) | 0x23000000,
          VoiceStormApp.instance.getAccentColor() & 0xffffff);
      colorAnim.setDuration(2000);
      colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
          getItemController(DiscussionCommentViewHolder.this).getBinding().getRoot().setBackgroundColor((Integer)colorAnim.getAnimatedValue());
        }
      });
      // The selection is cleared before the animation starts, so a later rebind of this row does
      // not flash it again.
      adapter.clearSelectedComment();
      colorAnim.start();
    } else if (pendingTarget.parentCommentId == comment.commentId && pendingHighlight == null && !areCommentsShown()) {
      // if this item is a parent of the pending target, and
      // the pending target has not been shown yet
      itemController.getBinding().repliesText.postDelayed(pendingHighlight = new Runnable() {
        @Override
        public void run() {
          setPendingHighlight(DiscussionCommentViewHolder.this, null);
          // The holder may have been recycled for another comment during the 500 ms delay, so the
          // parent id is checked again against the comment bound now.
          if (pendingTarget.parentCommentId == getCommentOf(DiscussionCommentViewHolder.this).commentId) {
            showComments();
          }
        }
      }, 500);
    }
  }

  /**
   * Registration follows visibility: VISIBLE registers and GONE unregisters. The isRegistered
   * checks stop a double registration, and INVISIBLE leaves the registration as it is.
   */
  private void setCommentsVisibility(int visible) {
    if (commentsController != null) {
      commentsController.setVisibility(visible);
    }
    itemController.getBinding().commentsContainer.setVisibility(visible);
    ContentCache.CommentCursorsObservable cursorsObservable = ContentCache.getCursorObservableFor(comment.postId, comment.commentId);
    if (visible == View.VISIBLE && !cursorsObservable.isRegistered(this)) {
      cursorsObservable.registerObserver(this);
    } else if (visible == View.GONE && cursorsObservable.isRegistered(this)) {
      cursorsObservable.unregisterObserver(this);
    }
  }

  @Override
  public void onCursorsChanged() {

  }

  @Override
  public void onCursorsEnd() {

  }

  /**
   * When the holder is reused for a different comment id, it first leaves the old comment's
   * observable, so no callbacks arrive for a comment it no longer shows. A null showComments, or a
   * holder without a replies controller, leaves the replies area untouched.
   */
  public void bind(DsApiDiscussionComment comment, Boolean showComments) {
    if (this.comment != null && this.comment.commentId != comment.commentId) {
      ContentCache.CommentCursorsObservable oldObservable = ContentCache.getCursorObservableFor(this.comment.postId, this.comment.commentId);
      if (oldObservable.isRegistered(this)) {
        oldObservable.unregisterObserver(this);
      }
    }
    this.comment = comment;
    itemController.bind(comment, false);
    itemController.getBinding().setViewHolder(this);
    highlightIfTarget();
    if (commentsController != null && showComments != null) {
      if (showComments) {
        setCommentsVisibility(View.VISIBLE);
        commentsController.setDiscussion(this.comment.postId, this.comment.commentId);
      } else {
        setCommentsVisibility(View.GONE);
      }
    }
  }

  public void showComments() {
    if (commentsController == null) {
      commentsController = new DiscussionCommentsViewController(adapter.getActivity());
      commentsController.setupChildViews(adapter.getActivity());
    }
    // The replies are rebuilt from the first page when they are hidden or the controller's adapter
    // belongs to another post or comment; otherwise the next page is fetched. In both branches the
    // container is emptied first, so the controller ends up as its only child.
    if (!areCommentsShown() || !commentsController.getAdapter().matchesSource(comment.postId, comment.commentId)) {
      setCommentsVisibility(View.VISIBLE);
      commentsController.setDiscussion(comment.postId, comment.commentId);
      commentsController.setCommentToHighlight(adapter.getSelectedComment());
      commentsController.fetchDiscussionComments();
      itemController.getBinding().commentsContainer.removeAllViews();
      itemController.getBinding().commentsContainer.addView(commentsController);
    } else {
      commentsController.fetchMoreDiscussionComments();
      itemController.getBinding().commentsContainer.removeAllViews();
      itemController.getBinding().commentsContainer.addView(commentsController);
    }
  }

  static DiscussionCommentBinder getItemController(DiscussionCommentViewHolder holder) {
    return holder.itemController;
  }

  public DsApiDiscussionComment getComment() {
    return comment;
  }

  static DsApiDiscussionComment getCommentOf(DiscussionCommentViewHolder holder) { return holder.comment; }

  public void onHidden() {
    this.itemController.removeComments();
  }

  public void onScrolledAway() {
    // Skipped while replies are open, so scrolling away does not reset a row whose replies are
    // visible.
    if (commentsController == null || commentsController.getVisibility() != View.VISIBLE) {
      itemController.onScrolledAway();
    }
  }

  /**
   * All three must hold: the controller exists, the controller is visible and the container is
   * visible.
   */
  public boolean areCommentsShown() {
    return commentsController != null && commentsController.getVisibility() == View.VISIBLE && itemController.getBinding().commentsContainer.getVisibility() == View.VISIBLE;
  }

  /**
   * The controller is still referenced when setCommentsVisibility runs, so that call hides it and
   * unregisters the observer before the reference is dropped.
   */
  void removeComments() {
    itemController.getBinding().commentsContainer.removeView(commentsController);
    setCommentsVisibility(View.GONE);
    commentsController = null;
  }

  static void setPendingHighlight(DiscussionCommentViewHolder holder, Runnable runnable) {
    holder.pendingHighlight = runnable;
  }

  @Override
  public void onCursorsLoaded() {
    // remaining is the number of replies not yet loaded; for example 12 replies with 10 rows
    // loaded gives 2. It is stored as the replies container's tag, and the label switches to the
    // collapse text. Observation is only registered after the controller exists, so it is non-null
    // here.
    long remaining = comment.numberOfReplies - commentsController.getAdapter().getItemCount();
    itemController.getBinding().repliesText.setVisibility(View.VISIBLE);
    itemController.getBinding().repliesContainer.setTag(remaining);
    itemController.getBinding().repliesText.setText(adapter.getActivity().getString(R.string.discussion_collapse_replies));
  }

  @Override
  public void onCursorsReset() {
    // With the cursors reset, the replies label is hidden.
    this.itemController.getBinding().repliesText.setVisibility(View.GONE);
  }

  /** A reply was added under this comment: only its reply count is redrawn. */
  public void refreshReplies() {
    itemController.updateReplyCount();
  }

  /** The comment's like changed: only its like controls are redrawn. */
  public void refreshLike() {
    itemController.updateLikeState();
  }
}
