/*
 * Drives a list that shows one of three data sets, chosen by `ShareScheduleType` at construction:
 * shared comment groups, scheduled share groups or approved posts. The owning fragment passes the
 * matching list through a setter, which also records whether it is empty. An empty list renders
 * one header row with a type-specific message; otherwise each element becomes a `PostHolder` with
 * its own nested social list. Row clicks go through private handlers to the `ShareActionListener`,
 * and optional captions replace the bound titles by position.
 */
package com.garlevio.android.voicestorm.shares;

import share.ShareScheduleType;
import sharing.SocialCommentAdapter;

import app.locale.DateFormatter;
import app.locale.ViewUtils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import app.api.EndlessScrollAdapter;
import api.SpacedItemDecoration;

import app.databinding.ShareItemBinding;

import widgets.DialogTextViewFactory;

import java.util.List;

public class ShareAdapter extends EndlessScrollAdapter {
  /**
   * The header type is used only for the single row of an empty list. `onCreateViewHolder` throws
   * for any view type other than these two.
   */
  private static final int SNACKBAR_VIEW_TYPE = 301;
  private static final int regular = 302;
  private List<DsApiPostComments> sharedItems;
  private List<DsApiPost> approvedItems;
  private List<DsApiScheduledShares> scheduledItems;
  private List<String> captions;
  private ShareScheduleType shareType;
  private ShareActionListener listener;
  private Context context;
  /**
   * One pool is shared by every row's nested recycler, so inner item views are reused across rows.
   */
  private RecyclerView.RecycledViewPool recycledPool;
  /**
   * Written by whichever setter ran last. `getItemCount` reads it together with the list matching
   * `shareType`.
   */
  private boolean empty;

  public static interface ShareActionListener {
    void onReactionClick(String postIdTag, DsApiEnums.ProviderReactionTypeEnum reaction);

    void onPostView(String postIdTag, DsApiEnums.ProviderReactionTypeEnum reaction);

    void onScheduledEdit(DsApiScheduledShares shares);

    void onScheduledMore(DsApiScheduledShares shares);
  }

  public ShareAdapter(Context context, ShareScheduleType type) {
    this.context = context;
    shareType = type;
    recycledPool = new RecyclerView.RecycledViewPool();
  }

  /**
   * Each click handler forwards to the listener and does nothing when none is set.
   */
  private void onScheduledEditClick(DsApiScheduledShares shares, View root) {
    if (listener != null)
      listener.onScheduledEdit(shares);
  }

  private void onScheduledMoreClick(DsApiScheduledShares shares, View root) {
    if (listener != null)
      listener.onScheduledMore(shares);
  }

  /**
   * Post and comment handlers always pass a null reaction.
   */
  private void onSharedPostClick(DsApiPost comment, View root) {
    if (listener != null)
      listener.onPostView(comment.postId, null);
  }

  private void onPostReactionClick(DsApiPost comment, View root) {
    if (listener != null)
      listener.onReactionClick(comment.postId, null);
  }

  private void onCommentClick(DsApiPostComment comment, View root) {
    if (listener != null)
      listener.onPostView(comment.postId, null);
  }

  private void onCommentViewClick(DsApiPostComment comment, View root) {
    if (listener != null)
      listener.onPostView(comment.postId, null);
  }

  private void onCommentReactClick(DsApiPostComment comment, View root) {
    if (listener != null)
      listener.onReactionClick(comment.postId, null);
  }

  /**
   * Setters replace the list and recompute `empty` but do not notify, so callers must call
   * `notifyDataSetChanged`, as the fragments do.
   */
  public void setApprovedItems(List<DsApiPost> approvedItems) {
    this.approvedItems = approvedItems;
    // A null argument throws.
    empty = approvedItems.isEmpty();
  }

  public void setSharedItems(List<DsApiPostComments> items) {
    this.sharedItems = items;
    empty = items.isEmpty();
  }

  /**
   * Captions are read by row position. A shorter list leaves the remaining rows with their bound
   * titles.
   */
  public void setCaptions(List<String> captions) {
    this.captions = captions;
  }

  public void setScheduledItems(List<DsApiScheduledShares> scheduledItems) {
    this.scheduledItems = scheduledItems;
    empty = scheduledItems.isEmpty();
  }

  public void setListener(ShareActionListener listener) {
    this.listener = listener;
  }

  // An empty list still shows one header row
  @Override
  public int getItemCount() {
    // A null list gives no rows, an empty one gives one header row, otherwise one row per element.
    // For example, 3 scheduled groups give 3 rows and none gives 1. Any other type gives 0.
    if (shareType == ShareScheduleType.SHARED)
      return sharedItems == null ? 0 : !empty ? sharedItems.size() : 1;
    else if (shareType == ShareScheduleType.SCHEDULED)
      return scheduledItems == null ? 0 : !empty ? scheduledItems.size() : 1;
    else if (shareType == ShareScheduleType.APPROVED)
      return approvedItems == null ? 0 : !empty ? approvedItems.size() : 1;

    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Because an empty list reports exactly one row, only that row is the header; every other row
    // is a regular item.
    return empty && position == 0 ? SNACKBAR_VIEW_TYPE : regular;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);

    if (holder instanceof HeaderHolder) {
      HeaderHolder header = (HeaderHolder) holder;
      // Zero marks "no message"; the header then keeps whatever text it had.
      int idResource = 0;

      switch (shareType) {
        case SCHEDULED:
          idResource = R.string.failed_to_publish;
          break;
        case APPROVED:
          idResource = R.string.waiting_for_approval;
          break;
        case SHARED:
          idResource = R.string.first_call_to_action_some_post_to_get_started;
          break;
      }

      if (idResource == 0)
        return;

      header.setCaption(context.getResources().getString(idResource));
    } else if (holder instanceof PostHolder) {

      if (shareType == ShareScheduleType.SHARED) {
        // Clicks refer to the group's first comment, while the nested list shows all of them. An
        // empty comments list would throw.
        DsApiPostComment comment = sharedItems.get(position).comments.get(0);
        PostHolder p = (PostHolder) holder;
        p.bindComments(sharedItems.get(position).comments);

        p.binding.titleView.setOnClickListener((view) -> onCommentClick(comment, view));
        p.binding.socialRecycler.setOnClickListener((view) -> onCommentViewClick(comment, view));
        p.binding.shareCheckBox.setOnClickListener((view) -> onCommentReactClick(comment, view));
      }

      if (shareType == ShareScheduleType.SCHEDULED) {
        // The nested list shows every share in the group, and the date line shows the first
        // share's next date. Edit and more pass the whole group to the listener.
        DsApiScheduledShares shares = scheduledItems.get(position);
        PostHolder p = (PostHolder) holder;
        p.bindScheduled(scheduledItems.get(position).shares);
        p.binding.dateView.setText(DateFormatter.DateFormatter3.format(context, shares.shares.get(0).nextShareDate));

        p.binding.editButton.setOnClickListener(view -> onScheduledEditClick(shares, view));
        p.binding.moreButton.setOnClickListener(view -> onScheduledMoreClick(shares, view));
      }
      if (shareType == ShareScheduleType.APPROVED) {
        DsApiPost post = approvedItems.get(position);
        PostHolder p = (PostHolder) holder;
        p.bindPost(post);

        p.binding.titleView.setOnClickListener((view) -> onSharedPostClick(post, view));
        p.binding.shareCheckBox.setOnClickListener((view) -> onPostReactionClick(post, view));
      }

      // This runs after the type-specific binding, so a caption overrides the title that
      // `bindPost` set.
      if (captions != null && captions.size() > position)
        ((PostHolder) holder).binding.titleView.setText(captions.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;

    switch (viewType) {
      case SNACKBAR_VIEW_TYPE:
        // The header starts with empty text; `HeaderHolder` styles it and `onBindViewHolder` sets
        // the message.
        TextView contentView = DialogTextViewFactory.create(context, "");
        holder = new HeaderHolder(contentView);
        break;
      case regular:
        ShareItemBinding viewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_share, parent, false);
        holder = new PostHolder(viewBinding);
        break;
      default:
        throw new RuntimeException("No match for " + viewType);
    }

    return holder;
  }

  /**
   * Styles the header as 12sp text in pumice colour, padded 20dp from the left and 18dp from the
   * top.
   */
  class HeaderHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public HeaderHolder(TextView view) {
      super(view);
      textView = view;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.pumice));
      textView.setPadding(ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 18), 0, 0);
    }

    public void setCaption(CharSequence charSequence) {
      textView.setText(charSequence);
    }
  }

  class PostHolder extends RecyclerView.ViewHolder {
    ShareItemBinding binding;
    SocialCommentAdapter socialAdapter;
    RecyclerView.LayoutManager layoutManager;
    SpacedItemDecoration itemDecoration;

    /**
     * Each row owns a nested adapter built with the outer adapter's type, a vertical layout
     * manager and a 1dp divider. The top divider is drawn only for APPROVED; the bottom divider is
     * always drawn.
     */
    public PostHolder(ShareItemBinding viewBinding) {
      super(viewBinding.getRoot());
      binding = viewBinding;
      socialAdapter = new SocialCommentAdapter(context, shareType);
      layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
      itemDecoration = new SpacedItemDecoration(ViewUtils.dpToPx(context, 1), ContextCompat.getColor(context, R.color.gullGray));
      if (shareType == ShareScheduleType.APPROVED)
        itemDecoration.setShowTop(true);

      itemDecoration.setShowBottom(true);
      viewBinding.socialRecycler.setRecycledViewPool(recycledPool);
      viewBinding.socialRecycler.setAdapter(socialAdapter);
      viewBinding.socialRecycler.setLayoutManager(layoutManager);
      viewBinding.socialRecycler.addItemDecoration(itemDecoration);
      viewBinding.setShareType(shareType);
    }

    public void bindPost(DsApiPost post) {
      binding.statisticsView.setStatistics(post.statistics);
      binding.titleView.setText(post.title);
      binding.dateView.setText(DateFormatter.DateFormatter3.format(context, post.publishDate));
      // The share box is visible only for shareable posts. Its text and check state show whether
      // the user already shared the post.
      if (post.userShareable)
        binding.shareCheckBox.setVisibility(View.VISIBLE);
      else
        binding.shareCheckBox.setVisibility(View.GONE);

      if (post.isSharedByUser) {
        binding.shareCheckBox.setText(R.string.already_shared);
        binding.shareCheckBox.setChecked(true);
      } else {
        binding.shareCheckBox.setText(R.string.share);
        binding.shareCheckBox.setChecked(false);
      }
      socialAdapter.setSocialComments(post.socialComments);
      socialAdapter.notifyDataSetChanged();
    }

    public void bindScheduled(List scheduled) {
      socialAdapter.setShares(scheduled);
      socialAdapter.notifyDataSetChanged();
    }

    public void bindComments(List<DsApiPostComment> comments) {
      // Rows in the shared list are always shown as already shared.
      binding.shareCheckBox.setChecked(true);
      binding.shareCheckBox.setText(R.string.already_shared);
      socialAdapter.setComments(comments);
      socialAdapter.notifyDataSetChanged();
    }
  }
}
