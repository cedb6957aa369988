/*
 * Wraps one comment row, finds its views by id itself, and connects them to a comment action
 * listener and a view holder. bindActionListener points the row's five clickable views at the
 * listener's methods. setViewHolder tags those same five views and the root with the holder, so
 * whatever view is clicked carries the holder as its tag. getTagValue reads back the root tag,
 * which is the holder once setViewHolder has run.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentBinder;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentViewHolder;
import com.garlevio.android.voicestorm.discussions.LikeButton;

/** A comment row: author, text, like and reply (moderate button) actions, date and reply count. */
public abstract class CommentItemBinding extends SimpleViewDataBinding {
    public final View header;
    public final TextView placeholder;
    public final ImageView placeholderIcon;
    public final View contentContainer;
    public final ImageView avatarView;
    public final TextView bodyText;
    public final View footer;
    public final TextView dateText;
    public final View modifiedDivider;
    public final TextView modifiedLabel;
    public final View actionDivider;
    public final LikeButton likeButton;
    public final ImageView likeIcon;
    public final TextView likeStatus;
    public final View moderateDivider;
    public final View moderateButton;
    public final View likeCountContainer;
    public final TextView likeCount;
    public final ImageView repliesIcon;
    public final TextView repliesCount;
    public final View repliesContainer;
    public final TextView repliesText;
    public final ViewGroup commentsContainer;
    /**
     * Kept only for getActionListener. The click listeners capture the listener passed to
     * bindActionListener, so changing this field by itself rewires nothing.
     */
    protected DiscussionCommentBinder.CommentActionListener mActionListener;
    protected DiscussionCommentViewHolder mViewHolder;

    protected CommentItemBinding(Object bindingComponent, View root) {
        // Passes 0 local fields and looks up every view with findViewById on root. A missing id
        // leaves that field null, and bindActionListener then throws NullPointerException when it
        // calls setOnClickListener on such a view.
        super(bindingComponent, root, 0);
        header = root.findViewById(R.id.header);
        placeholder = root.findViewById(R.id.placeholder);
        placeholderIcon = root.findViewById(R.id.placeholder_icon);
        contentContainer = root.findViewById(R.id.content_container);
        avatarView = root.findViewById(R.id.avatar_view);
        bodyText = root.findViewById(R.id.body_text);
        footer = root.findViewById(R.id.footer);
        dateText = root.findViewById(R.id.date_text);
        modifiedDivider = root.findViewById(R.id.modified_divider);
        modifiedLabel = root.findViewById(R.id.modified_label);
        actionDivider = root.findViewById(R.id.action_divider);
        likeButton = root.findViewById(R.id.like_button);
        likeIcon = root.findViewById(R.id.like_icon);
        likeStatus = root.findViewById(R.id.like_status);
        moderateDivider = root.findViewById(R.id.moderate_divider);
        moderateButton = root.findViewById(R.id.moderate_button);
        likeCountContainer = root.findViewById(R.id.like_count_container);
        likeCount = root.findViewById(R.id.like_count);
        repliesIcon = root.findViewById(R.id.replies_icon);
        repliesCount = root.findViewById(R.id.replies_count);
        repliesContainer = root.findViewById(R.id.replies_container);
        repliesText = root.findViewById(R.id.replies_text);
        commentsContainer = root.findViewById(R.id.comments_container);
    }

    public DiscussionCommentBinder.CommentActionListener getActionListener() {
        return mActionListener;
    }

    /**
     * A null listener clears all five click listeners, and a new listener replaces the previous
     * set. Each method reference is bound to the listener object passed in this call.
     */
    public void bindActionListener(DiscussionCommentBinder.CommentActionListener actionListener) {
        mActionListener = actionListener;
        likeButton.setOnClickListener(actionListener == null ? null : actionListener::onLikeClick);
        likeCountContainer.setOnClickListener(actionListener == null ? null : actionListener::onLikesClicked);
        // The reply count and the reply text both go to onCommentClick, so a tap on either does
        // the same thing.
        repliesCount.setOnClickListener(actionListener == null ? null : actionListener::onCommentClick);
        repliesText.setOnClickListener(actionListener == null ? null : actionListener::onCommentClick);
        // The moderate button is routed to onReplyClick.
        moderateButton.setOnClickListener(actionListener == null ? null : actionListener::onReplyClick);
    }

    /** What the row stands for (its root view's tag). */
    public Object getTagValue() {
        return getRoot().getTag();
    }

    /** Shows the row's actions in the accent colour. */
    public void applyAccentColor(int color) {
        likeStatus.setTextColor(color);
        // Only these two text views are recoloured. likeCount, repliesText and every other view
        // keep their colours.
        repliesCount.setTextColor(color);
    }

    /** The row's holder, which the row's actions act on (the tag of their views). */
    public void setViewHolder(DiscussionCommentViewHolder viewHolder) {
        mViewHolder = viewHolder;
        // Tags the root and exactly the five views that bindActionListener wires, and passing null
        // clears all six tags. A view wired later but not listed here would carry no holder.
        for (View v : new View[]{getRoot(), likeButton, likeCountContainer, repliesCount, repliesText, moderateButton}) {
            v.setTag(viewHolder);
        }
    }
}
