/*
 * Shows the comments of one discussion in a RecyclerView, reading each row by position from
 * ContentCache under a source key and id, and turns taps on a row into background jobs,
 * comment-bar changes or other activities. setDiscussion and onCleared set itemCount to -1, so the
 * next getItemCount recounts from the cache. The cache callbacks onCommentList, onCommentAdded and
 * onCommentChanged then adjust that count and send narrow insert or change notifications. An empty
 * list is drawn as one placeholder row of view type 0. Like and delete jobs carry request codes
 * 9857 and 4855, and onCommentResponse uses these codes to pick the error message.
 */
package com.garlevio.android.voicestorm.discussions;

import jobs.DeleteCommentJob;
import jobs.SetCommentLikedJob;

import app.api.ContentCache;
import app.api.EndlessScrollAdapter;
import app.locale.ErrorMessages;
import app.locale.ShareIntents;
import core.AppConfig;
import app.locale.ViewUtils2;
import widgets.EmptyViewBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiscussionCommentsAdapter extends EndlessScrollAdapter implements DiscussionCommentBinder.CommentActionListener, ContentCache.DiscussionCommentObserver {
    private static final String TAG = "c";
    private DsApiDiscussionComment selectedComment;
    private String sourceKey;
    private HelperActivity activity;
    /**
     * Cached row count. -1 means stale and makes getItemCount recount from ContentCache; 0 means
     * the placeholder row is showing.
     */
    private int itemCount;
    /**
     * True while getItemCount last reported the lone placeholder row. getItemId, onCommentList and
     * onCommentAdded read it to choose between a full reset and an incremental insert.
     */
    private boolean placeholderShown;
    private long sourceId;
    private CommentsListener listener;
    /**
     * Parent of the last tapped like button, kept so that a failed like (request 9857) can stop
     * its loading state. Only one is held, so a second like tap replaces the first.
     */
    private ProgressView progressView;
    int pendingInserts;
    /**
     * Holds comments whose replies were expanded with onCommentClick, so a rebind keeps them open.
     * An entry is dropped when its row is recycled.
     */
    private Set updatedComments = new HashSet();

    public interface CommentsListener {
        void onCommentAction(RecyclerView.ViewHolder viewHolder, int i);

        default void onEmptyStateShown() {
        }
    }

    public DiscussionCommentsAdapter(HelperActivity helperActivity) {
        this.activity = helperActivity;
        // Row ids come from getItemId: comment ids for comments, and a fixed -2 for the
        // placeholder.
        setHasStableIds(true);
    }

    /**
     * Returns the first payload as a String, or "" when the list is empty or the cast fails, so
     * callers can compare it with equals without null checks.
     */
    private String firstPayload(List list) {
        if (list.size() < 1) {
            return "";
        }
        try {
            return (String) list.get(0);
        } catch (Exception e) {
            return "";
        }
    }

    public void setDiscussion(String str, Long l) {
        // -1 forces the notifyDataSetChanged pass below to recount from the cache for the new
        // source. A null id is stored as 0, the same mapping matchesSource uses.
        this.itemCount = -1;
        this.sourceKey = str;
        this.sourceId = l == null ? 0L : l.longValue();
        notifyDataSetChanged();
    }

    private void trackUpdated(DsApiDiscussionComment dsApiDiscussionComment) {
        this.updatedComments.add(dsApiDiscussionComment);
    }

    @Override
    public void onLikeClick(View view) {
        if (view.getTag() instanceof DiscussionCommentViewHolder) {
            DsApiDiscussionComment comment = ((DiscussionCommentViewHolder) view.getTag()).getComment();
            // Sends the inverse of the current isLikedByUser, so each tap toggles the like.
            // Request code 9857 ties a failure back to onCommentResponse.
            VoiceStormApp.instance.getJobManager().addJobInBackground(new SetCommentLikedJob(getActivity(), 9857, comment.postId, comment.parentCommentId, comment.commentId, !comment.isLikedByUser));
            if (view.getParent() instanceof ProgressView) {
                this.progressView = (ProgressView) view.getParent();
                // The spinner is switched off here only on an error response, in
                // onCommentResponse.
                this.progressView.setLoading(true);
            }
        }
    }

    @Override
    public void onEditClick(View view) {
        if (view.getTag() instanceof DiscussionCommentViewHolder) {
            DsApiDiscussionComment comment = ((DiscussionCommentViewHolder) view.getTag()).getComment();
            // The comment bar fragment may not be attached, so the edit target is set only when
            // the lookup finds it. The listener still hears the action with position -1.
            CommentBarFragment commentBarFragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
            if (commentBarFragment != null) {
                commentBarFragment.setEditComment(comment);
            }
            if (this.listener != null) {
                this.listener.onCommentAction((DiscussionCommentViewHolder) view.getTag(), -1);
            }
        }
    }

    @Override
    public void onDeleteClick(View view) {
        if (view.getTag() instanceof DiscussionCommentViewHolder) {
            DsApiDiscussionComment dsApiDiscussionComment = ((DiscussionCommentViewHolder) view.getTag()).getComment();
            // Deletion needs confirmation: only the positive button enqueues the job, and cancel
            // just closes the dialog.
            new ThemedDialogBuilder(getContext()).setMessage(getActivity().getString(R.string.deleteComment)).setPositiveButton(R.string.delete, (dialogInterface, which) -> onDeleteConfirmed(dsApiDiscussionComment, dialogInterface, which)).setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    private void onDeleteConfirmed(DsApiDiscussionComment dsApiDiscussionComment, DialogInterface dialogInterface, int i) {
        // Request code 4855 lets onCommentResponse show the delete error for this job.
        VoiceStormApp.instance.getJobManager().addJobInBackground(new DeleteCommentJob(getActivity(), 4855, dsApiDiscussionComment));
    }

    @Override
    public void onCommentClick(View view) {
        if (view.getTag() instanceof DiscussionCommentViewHolder) {
            DiscussionCommentViewHolder discussionCommentViewHolder = (DiscussionCommentViewHolder) view.getTag();
            // Recorded before showComments so that a later full bind of this row passes true and
            // keeps the replies open.
            trackUpdated(discussionCommentViewHolder.getComment());
            discussionCommentViewHolder.showComments();
        }
    }

    @Override
    public void onRootClick(View view) {
        CommentBarFragment commentBarFragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
        // Tapping the row background returns a comment bar that is in any other mode to mode 0.
        if (commentBarFragment != null && commentBarFragment.mode != 0) {
            commentBarFragment.setCommentMode(0);
        }
    }

    @Override
    public void onLikesClicked(View view) {
        if (view.getTag() instanceof DiscussionCommentViewHolder) {
            DsApiDiscussionComment comment = ((DiscussionCommentViewHolder) view.getTag()).getComment();
            ViewDiscussionCommentLikesActivity.start(getActivity(), comment.postId, comment.parentCommentId, comment.commentId);
        }
    }

    @Override
    public void onReplyClick(View view) {
        if (view.getTag() instanceof DiscussionCommentViewHolder) {
            DsApiDiscussionComment comment = ((DiscussionCommentViewHolder) view.getTag()).getComment();
            // Same pattern as onEditClick, but the bar is set to reply to this comment instead of
            // editing it.
            CommentBarFragment commentBarFragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
            if (commentBarFragment != null) {
                commentBarFragment.setReplyComment(comment);
            }
            if (this.listener != null) {
                this.listener.onCommentAction((DiscussionCommentViewHolder) view.getTag(), -1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only getItemViewType's placeholder case yields type 0; every other type inflates a
        // normal comment row.
        if (i != 0) {
            return new DiscussionCommentViewHolder(this, LayoutInflater.from(getContext()).inflate(R.layout.discussion_comment, viewGroup, false));
        }
        return new CommentsEmptyViewHolder(this, new EmptyViewBuilder(getContext()).build());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        super.onBindViewHolder(viewHolder, i, list);
        // The placeholder has no comment, so it returns before getComment could be asked for
        // position 0 of an empty list.
        if (viewHolder instanceof CommentsEmptyViewHolder) {
            ((CommentsEmptyViewHolder) viewHolder).bindText();
            return;
        }
        DsApiDiscussionComment comment = getComment(i);
        // For example, onCommentChanged calling notifyItemChanged(i, "LIKE") arrives here as
        // payload "LIKE" and only refreshes the like state. No payload gives "", which falls
        // through to the full bind.
        String firstPayload = firstPayload(list);
        // A payload only refreshes part of the row
        if (firstPayload.equals("ADDED_REPLY")) {
            ((DiscussionCommentViewHolder) viewHolder).refreshReplies();
            return;
        }
        if (firstPayload.equals("LIKE")) {
            ((DiscussionCommentViewHolder) viewHolder).refreshLike();
            return;
        }
        ((DiscussionCommentViewHolder) viewHolder).bind(comment, this.updatedComments.contains(comment));
    }

    @Override
    public int getItemViewType(int i) {
        if (this.itemCount == 0) {
            // For example, with itemCount 0, position 0 is type 0 (placeholder). While itemCount
            // is still -1 or positive, every row is type 5.
            return i == 0 ? 0 : 5;
        }
        return 5;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DiscussionCommentViewHolder) {
            DiscussionCommentViewHolder discussionCommentViewHolder = (DiscussionCommentViewHolder) viewHolder;
            // Tears down the reply views this holder showed before it is reused for another
            // comment.
            discussionCommentViewHolder.removeComments();
            // Recycling clears the expanded state, so replies shown with onCommentClick collapse
            // after the row scrolls away.
            this.updatedComments.remove(discussionCommentViewHolder.getComment());
        }
    }

    @Override
    public int getItemCount() {
        int i = this.itemCount;
        // This recount from the cache runs only after setDiscussion or onCleared has set the count to
        // -1.
        if (i < 0) {
            // Example: after setDiscussion, itemCount is -1; a cache holding 12 comments makes
            // this 12, and later calls return 12 without touching the cache.
            i = ContentCache.getCommentsFor(this.sourceKey, this.sourceId).size();
            this.itemCount = i;
        }
        // An empty list still shows one placeholder row
        if (this.itemCount == 0) {
            // onEmptyStateShown fires only on the change from a non-empty list to the placeholder,
            // not on every count query while the list stays empty.
            if (!this.placeholderShown) {
                if (this.listener != null) {
                    this.listener.onEmptyStateShown();
                }
            }
            this.placeholderShown = true;
            return 1;
        }
        this.placeholderShown = false;
        return i;
    }

    @Override
    public long getItemId(int i) {
        if (this.placeholderShown) {
            return -2L;
        }
        return getComment(i).commentId;
    }

    public DsApiDiscussionComment getComment(int i) {
        // Position 0 of an empty list is the placeholder and has no comment.
        if (this.itemCount == 0 && i == 0) {
            return null;
        }
        return (DsApiDiscussionComment) ContentCache.getCommentsFor(this.sourceKey, this.sourceId).get(i);
    }

    @Override
    public void onCommentList(String str, Long l, int i, List list) {
        // Batches for other discussions are ignored. l is unboxed here, so it must not be null.
        if (this.sourceKey.equals(str) && this.sourceId == l.longValue()) {
            if (this.placeholderShown) {
                // An insert at position i would not match the single placeholder row, so the
                // adapter resets and recounts instead. For example, a first batch of 20 gives -1,
                // then 20 on recount.
                onCleared();
            } else {
                // Example: with 20 rows shown, a batch of 10 at position 20 makes itemCount 30 and
                // inserts rows 20 to 29.
                this.itemCount += list.size();
                notifyItemRangeInserted(i, list.size());
            }
        }
    }

    public HelperActivity getActivity() {
        return this.activity;
    }

    @Override
    public void onCommentResponse(DsApiResponse dsApiResponse, int i) {
        // Only the like (9857) and delete (4855) request codes show an error; any other code is
        // ignored.
        if (i != 4855) {
            if (i == 9857) {
                ViewUtils2.showError(getContext(), ErrorMessages.getMessage(getContext(), R.string.apiErrorCommentLikeError, dsApiResponse.error));
                if (this.progressView != null) {
                    this.progressView.setLoading(false);
                    return;
                }
                return;
            }
            return;
        }
        ViewUtils2.showError(getContext(), ErrorMessages.getMessage(getContext(), R.string.apiErrorCommentDeleteError, dsApiResponse.error));
    }

    @Override
    public void onCleared() {
        Log.d(TAG, "onDiscussionCommentsChanged()");
        // -1 makes the next getItemCount reload the size from ContentCache.
        this.itemCount = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onCommentChanged(DsApiDiscussionComment dsApiDiscussionComment, int i, String str) {
        // The cache's reason string becomes the payload, which onBindViewHolder compares against
        // "ADDED_REPLY" and "LIKE".
        notifyItemChanged(i, str);
    }

    @Override
    public void onCommentAdded(DsApiDiscussionComment dsApiDiscussionComment, int i) {
        // Same reasoning as in onCommentList: the first comment replaces the placeholder through a
        // full reset rather than an insert.
        if (this.placeholderShown) {
            onCleared();
            return;
        }
        this.itemCount++;
        notifyItemInserted(i);
    }

    public Context getContext() {
        return this.activity;
    }

    public boolean matchesSource(String str, Long l) {
        // A null id counts as 0, as in setDiscussion. str must not be null.
        return str.equals(this.sourceKey) && (l == null ? 0L : l.longValue()) == this.sourceId;
    }

    public boolean isPlaceholderShown() {
        return this.placeholderShown;
    }

    public void clearSelectedComment() {
        this.selectedComment = null;
    }

    public void setListener(CommentsListener commentsListener) {
        this.listener = commentsListener;
    }

    public void setSelectedComment(DsApiDiscussionComment dsApiDiscussionComment) {
        this.selectedComment = dsApiDiscussionComment;
    }

    public DsApiDiscussionComment getSelectedComment() {
        return this.selectedComment;
    }

    /** Mails the comment to the community's abuse address. */
    @Override
    public void onReportClick(View view) {
        if (view.getTag() instanceof DiscussionCommentViewHolder) {
            DsApiDiscussionComment comment = ((DiscussionCommentViewHolder) view.getTag()).getComment();
            // Builds the message from the post id, comment id and comment text. The recipient
            // address comes from the app settings, and the system chooser lets the user pick the
            // mail app.
            String text = getContext().getString(R.string.message_report_comment, comment.postId, comment.commentId, comment.commentText);
            getActivity().startActivity(Intent.createChooser(ShareIntents.buildIntent(getContext(), getContext().getString(R.string.comment_report), text,
                    new String[]{AppConfig.getInstance().getSettings().reportPostEmail}, null), getContext().getString(R.string.title_chooser_report_abuse)));
        }
    }
}
