/*
 * Renders a post's like, comment and share counts and action checkboxes, and forwards taps to an
 * ActionListener. onFinishInflate looks up the child views, so it must complete before bindPost.
 * bindPost fills the like, comment and share parts in that order while two counters track how many
 * counts and how many action checkboxes become visible. The order matters because the comment and
 * share setters read the action counter to choose between a selectable background and a label with
 * an icon. updateVisibility then uses both counters to hide the whole header, its rows, the
 * divider or the checkbox labels.
 */
package com.garlevio.android.voicestorm.customviews;

import app.locale.ViewUtils2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.discussions.DiscussionsShareFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsLikeFragment;
import com.garlevio.dsapi.v1.type.DsApiPost;

import app.api.PostHelper;

////////////////////////////////////////////////
//    DiscussionHeaderView
//
// Used to render the counts and actions for Discussions.
//
////////////////////////////////////////////////

public class DiscussionHeaderView extends LinearLayout implements View.OnClickListener {
  private AppCompatCheckBox commentCheckBox;
  private AppCompatCheckBox likeCheckBox;
  private AppCompatCheckBox shareCheckBox;
  private View commentDivider;
  private View commentContainer;
  private View shareContainer;
  private View likeDivider;
  private View actionsContainer;
  private View countsRow;
  private TextView commentCountView;
  private TextView likeCountView;
  private TextView shareCountView;

  /**
   * Layout params of the top divider, kept so setHorizontalMarginsForTopBorder can change its
   * margins later.
   */
  private ViewGroup.MarginLayoutParams topBorderMarginParams;
  private ActionListener listener;
  /**
   * Row position stored for listeners; within this class it is only set and returned.
   */
  int adapterPosition = 0;
  /**
   * Number of visible action checkboxes (like, comment or share), not only comments. It is reset
   * only in bindPost, so setter calls outside bindPost add to the previous total.
   */
  private int visibleCommentCount = 0;
  /**
   * Number of visible count texts, incremented only in bindPost.
   */
  private int visibleCountCount = 0;

  public DiscussionHeaderView(Context context) {
    super(context);
  }

  public DiscussionHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DiscussionHeaderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    likeCountView = findViewById(R.id.like_count);
    commentCountView = findViewById(R.id.comment_count);
    shareCountView = findViewById(R.id.share_count);

    // A single tint, built from the theme color, is applied to all three checkboxes.
    final ColorStateList boxTint = ViewUtils2.getTintList(getContext(), ViewUtils2.getThemeColor(this));
    likeCheckBox = findViewById(R.id.like_checkbox);
    CompoundButtonCompat.setButtonTintList(likeCheckBox, boxTint);
    likeDivider = findViewById(R.id.divider_like);
    commentCheckBox = findViewById(R.id.comment_checkbox);
    CompoundButtonCompat.setButtonTintList(commentCheckBox, boxTint);
    commentContainer = findViewById(R.id.comment_container);
    shareCheckBox = findViewById(R.id.share_checkbox);
    CompoundButtonCompat.setButtonTintList(shareCheckBox, boxTint);
    shareContainer = findViewById(R.id.share_container);
    commentDivider = findViewById(R.id.divider_right);
    actionsContainer = findViewById(R.id.row_actions);
    countsRow = findViewById(R.id.row_counts);

    View topBorder = findViewById(R.id.divider_top);
    // The cast requires the divider's parent to give it margin-capable layout params; otherwise it
    // throws ClassCastException.
    topBorderMarginParams = (ViewGroup.MarginLayoutParams) topBorder.getLayoutParams();

    likeCheckBox.setOnClickListener(this);
    commentCheckBox.setOnClickListener(this);
    shareCheckBox.setOnClickListener(this);

    ((DsApiCheckBox)likeCheckBox).setContentDescriptionForCheckedState(getContext().getString(R.string.unlike));
  }

  /**
   * Maps a tapped count view to the fragment class name passed to onCountClicked; any other id
   * gives null.
   */
  private static String getFragmentClassName(int id) {
    switch (id) {
      case R.id.like_count:
        return ViewDiscussionsLikeFragment.class.getName();
      case R.id.comment_count:
        return ViewDiscussionsCommentFragment.class.getName();
      case R.id.share_count:
        return DiscussionsShareFragment.class.getName();
    }
    return null;
  }

  private void setCountText(TextView view, String countText) {
    // An empty or null text hides the count and removes its click listener, so a hidden count no
    // longer reaches onClick; non-empty text routes taps to onClick.
    if (!TextUtils.isEmpty(countText)) {
      view.setText(countText);
      view.setVisibility(View.VISIBLE);
      view.setOnClickListener(this);
    }
    else {
      view.setText(null);
      view.setVisibility(View.GONE);
      view.setOnClickListener(null);
    }
  }

  private void setCommentCountText(String commentCountText) {
    setCountText(commentCountView, commentCountText);
  }

  private void setLikeCountText(String likeCountText) {
    setCountText(likeCountView, likeCountText);
  }

  private void setShareCountText(String shareCountText) {
    setCountText(shareCountView, shareCountText);
  }
  public void bind(DsApiPost discussion) {
    bindPost(discussion, false);
  }

  public void bindPost(DsApiPost post, boolean didShowInAttachmentSharingDialog) {
    ViewUtils2.resetState(this);

    // Counters restart on each bind because the setters below only ever increment them.
    visibleCommentCount = 0;
    visibleCountCount = 0;

    if (PostHelper.isLikeEnabled(post)) {
      // The long count is cast to int only to choose the plural quantity; the full long is the
      // value that gets formatted. For example, likeCount 3 picks the quantity for 3 and formats
      // 3.
      if (post.statistics.likeCount > 0) {
        ++visibleCountCount;
        final String likeCountText = getResources().getQuantityString(R.plurals.discussion_header_like_count, (int)post.statistics.likeCount, post.statistics.likeCount);
        setLikeCountText(likeCountText);
      }
      else {
        setLikeCountText(null);
      }

      setLikeCheckBox(View.VISIBLE, post.isLikedByUser);
    }
    else {
      setLikeCountText(null);
      setLikeCheckBox(View.GONE, false);
    }

    if (PostHelper.isCommentEnabled(post)) {
      setCommentCheckBox(View.VISIBLE, post.isCommentedByUser, getResources().getString(R.string.attachment_share_options_dialog_header_comment));
    }
    else {
      setCommentCheckBox(View.GONE, false, null);
    }

    // Show the comment count if the Discussion has comments.
    if (post.internalDiscussionsEnabled && post.statistics.commentCount > 0) {
      ++visibleCountCount;
      final String commentCountText = getResources().getQuantityString(R.plurals.discussion_header_comment_count, (int)post.statistics.commentCount, post.statistics.commentCount);
      setCommentCountText(commentCountText);
    }
    else {
      setCommentCountText(null);
    }

    if (PostHelper.isShareEnabled(post)) {
      // The share count adds to visibleCountCount only when PostHelper allows it to be shown.
      if (PostHelper.shouldShowShareCount(post)) {
        ++visibleCountCount;
        final String shareCountText = getResources().getQuantityString(R.plurals.discussion_header_share_count, (int)post.statistics.shareCount, post.statistics.shareCount);
        setShareCountText(shareCountText);
      }
      else {
        setShareCountText(null);
      }
      // Only a VISIBLE result adds to the action counter inside setShareCheckBox.
      final int postShareCheckBoxVisibility = PostHelper.getShareButtonVisibility(post, didShowInAttachmentSharingDialog);
      // The label reads as already shared when the user has shared the post.
      final String shareText = getResources().getString(post.isSharedByUser ? R.string.attachment_share_options_dialog_header_shared : R.string.attachment_share_options_dialog_header_post);
      setShareCheckBox(postShareCheckBoxVisibility, post.isSharedByUser, shareText);
    }
    else {
      setShareCheckBox(View.GONE, false, null);
      setShareCountText(null);
    }

    // Runs last, once both counters are final.
    updateVisibility();
  }

  public void updateVisibility() {
    // Example: no counts and no visible actions hide the whole header, while zero counts with
    // visible actions keep the header shown but hide both the actions container and the counts
    // row.
    if (visibleCountCount + visibleCommentCount == 0) {
      setVisibility(View.GONE);
    }
    else {
      setVisibility(View.VISIBLE);

      if (visibleCountCount == 0) {
        actionsContainer.setVisibility(View.GONE);
        countsRow.setVisibility(View.GONE);
      }
      else {
        actionsContainer.setVisibility(View.VISIBLE);
        countsRow.setVisibility(View.VISIBLE);
      }

      // The divider shows whenever at least one action checkbox is visible.
      if (visibleCommentCount == 0) {
        commentDivider.setVisibility(View.GONE);
      }
      else {
        commentDivider.setVisibility(View.VISIBLE);
      }

      // With two or more actions visible, all three labels are cleared. Example: like and comment
      // enabled with share hidden gives visibleCommentCount 2, so no labels remain.
      if (visibleCommentCount > 1) {
        likeCheckBox.setText(null);
        commentCheckBox.setText(null);
        shareCheckBox.setText(null);
      }
    }
  }

  public void setAdapterPosition(int adapterPosition) {
    this.adapterPosition = adapterPosition;
  }

  public int getAdapterPosition() {
    return adapterPosition;
  }

  public void setEnabledForLike(boolean enabled) {
    likeCheckBox.setEnabled(enabled);
  }

  public void setCallback(ActionListener callback) {
    listener = callback;
  }

  /**
   * Edits the stored params of the top divider in place, setting both the start and end margins.
   */
  public void setHorizontalMarginsForTopBorder(int margin) {
    topBorderMarginParams.setMarginEnd(margin);
    topBorderMarginParams.setMarginStart(margin);
  }

  @Override
  public void onClick(View view) {
    // Each checkbox tap inverts its checked state and then notifies the listener with this header;
    // with no listener set, only the state changes.
    if (view.getId() == R.id.like_checkbox) {
      likeCheckBox.setChecked(!likeCheckBox.isChecked());
      if (listener != null) {
        listener.onLikeClicked(DiscussionHeaderView.this);
      }
    }
    else if (view.getId() == R.id.comment_checkbox) {
      commentCheckBox.setChecked(!commentCheckBox.isChecked());
      if (listener != null) {
        listener.onCommentClicked(DiscussionHeaderView.this);
      }
    }
    else if (view.getId() == R.id.share_checkbox) {
      shareCheckBox.setChecked(!shareCheckBox.isChecked());
      if (listener != null) {
        listener.onShareClicked(DiscussionHeaderView.this);
      }
    }
    else if (view.getId() == R.id.like_count || view.getId() == R.id.comment_count || view.getId() == R.id.share_count) {
      if (listener != null) {
        listener.onCountClicked(DiscussionHeaderView.this, getFragmentClassName(view.getId()));
      }
    }

  }

  public void setCommentCheckBox(int visibility, boolean isChecked, String labelText) {
    // When an earlier action is already visible, the container gets the activatable background and
    // the label and icon are left unchanged. When this is the first visible action, the background
    // is cleared and labelText and the icon are applied. In bindPost the like box runs first, so a
    // visible like sends the comment box into the background branch.
    if (visibleCommentCount > 0) {
      commentContainer.setBackgroundResource(R.drawable.b_selector_backgnd_activatable);
    }
    else {
      commentContainer.setBackground(null);
      commentCheckBox.setText(labelText);
      commentCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.discussion_action_icon), null, null, null);
    }
    commentContainer.setVisibility(visibility);
    commentCheckBox.setChecked(isChecked);

    // Only VISIBLE counts; GONE and INVISIBLE leave visibleCommentCount unchanged.
    if (visibility == View.VISIBLE) {
      ++visibleCommentCount;
    }
  }

  public void setLikeCheckBox(int visibility, boolean isChecked) {
    // Unlike the other two setters, this always sets the label from the checked state and the
    // icon, and it re-enables the box.
    likeDivider.setVisibility(visibility);
    likeCheckBox.setVisibility(visibility);
    likeCheckBox.setChecked(isChecked);
    likeCheckBox.setText(isChecked ? getResources().getString(R.string.like_checkbox_liked) : getResources().getString(R.string.like_checkbox_unliked));
    likeCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.discussion_action_icon), null, null, null);
    setEnabledForLike(true);

    if (visibility == View.VISIBLE) {
      ++visibleCommentCount;
    }
  }

  public void setShareCheckBox(int visibility, boolean isChecked, String labelText) {
    // Same rule as the comment box: an earlier visible like or comment selects the background
    // branch, and labelText is then not applied.
    if (visibleCommentCount > 0) {
      shareContainer.setBackgroundResource(R.drawable.b_selector_backgnd_activatable);
    }
    else {
      shareContainer.setBackground(null);
      shareCheckBox.setText(labelText);
      shareCheckBox.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.discussion_action_icon), null, null, null);
    }
    shareContainer.setVisibility(visibility);
    shareCheckBox.setChecked(isChecked);

    if (visibility == View.VISIBLE) {
      ++visibleCommentCount;
    }
  }

  /**
   * Each callback receives this header, so the listener can read its adapter position;
   * onCountClicked also receives the fragment class name for the tapped count.
   */
  public interface ActionListener {
    void onLikeClicked(DiscussionHeaderView headerView);
    void onCommentClicked(DiscussionHeaderView headerView);
    void onShareClicked(DiscussionHeaderView headerView);
    void onCountClicked(DiscussionHeaderView headerView, String dialogClassName);
  }
}
