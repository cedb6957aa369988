/*
 * Row holder for the comments list's empty state. The constructor styles its single TextView once:
 * 12sp text, warm grey, 20dp left and 18dp top padding. bindText then sets the message each time
 * the row is bound.
 */
package com.garlevio.android.voicestorm.discussions;

import app.api.PostHelper;
import app.locale.ViewUtils;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

class CommentsEmptyViewHolder extends RecyclerView.ViewHolder {

  private DiscussionCommentsAdapter adapter;
  private TextView countView;

  public CommentsEmptyViewHolder(DiscussionCommentsAdapter adapter, TextView textView) {
    super(textView);
    this.countView = textView;
    this.adapter = adapter;
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    countView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_vs_warm_grey_80));
    countView.setPadding(ViewUtils.dpToPx(textView.getContext(), 20), ViewUtils.dpToPx(textView.getContext(), 18), 0, 0);
  }

  /**
   * The message is chosen from PostHelper.canUserComment() at bind time, so it follows the current
   * permission; a user who cannot comment gets discussion_no_comments.
   */
  public void bindText() {
    // the adapter may supply its own string resource for the empty text
    countView.setText(adapter.getContext().getString(PostHelper.canUserComment() ? adapter.pendingInserts > 0 ? adapter.pendingInserts : R.string.discussion_empty_comments_list : R.string.discussion_no_comments));
  }
}
