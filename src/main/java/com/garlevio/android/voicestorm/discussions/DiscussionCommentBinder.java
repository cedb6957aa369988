/*
 * Binds one discussion comment to a data-bound row layout and turns mention markup of the form
 * "@[User:id:name]" into styled text. bind stores the comment and, based on its visibility status,
 * shows either the full content (avatar, linked body text, like, moderation, date) or a blocked or
 * removed placeholder, then sets the reply count. Long-pressing visible content opens a popup menu
 * whose choices are passed, with the binding's tag on the anchor view, to the
 * CommentActionListener registered through setActionListener. The popup is kept in a field so
 * onScrolledAway can dismiss it. The two static helpers work on raw strings and never touch the
 * row. bind must have received a non-null comment before updateLikeState, updateReplyCount,
 * canLike or canModerate run, because they read the stored comment.
 */
package com.garlevio.android.voicestorm.discussions;

import app.locale.ViewUtils;
import app.locale.ViewUtils2;
import app.locale.DateFormatter;
import app.locale.AvatarLoader;
import app.locale.ShareIntents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.ColorInt;
import androidx.core.widget.ImageViewCompat;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;

import session.SessionManager;

import app.api.PopupMenuBuilder;
import app.api.PostHelper;
import app.api.SpannableBuilder;
import app.api.ContentCache;

import databinding.CommentItemBinding;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance is tied to one row binding; the comment field is replaced on every non-null bind,
 * so a reused row always reflects the last comment bound.
 */
public class DiscussionCommentBinder implements View.OnLongClickListener, PopupMenuBuilder.ItemClickListener {
    /**
     * Mention markup: group 1 is the numeric user id and group 2 the display name, which may not
     * contain ']'. For example "@[User:42:Ann]" gives id 42 and name Ann.
     */
    private static String mentionPatternString = "@\\[User:([0-9]+):([^\\]]+)\\]";
    private static String emailPatternString = "[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+";
    /**
     * Mention alternative comes first, so group 1 is the whole mention, groups 2 and 3 its id and
     * name, and group 4 an e-mail address; buildCommentText depends on these group numbers.
     */
    private static Pattern linkPattern = Pattern.compile("("+mentionPatternString+")|("+emailPatternString+")");
    /**
     * Case-insensitive, unlike linkPattern, so the static helpers also accept "@[user:...]".
     */
    private static Pattern mentionPattern = Pattern.compile(mentionPatternString, Pattern.CASE_INSENSITIVE);

    private CommentItemBinding binding;
    private DsApiDiscussionComment comment;
    private Context context;
    /**
     * Width the avatar takes up, margins included, used to indent placeholder rows so they line up
     * with where body text would start.
     */
    private int horizontalSpace;

    /**
     * Of these callbacks, this class itself fires only onRootClick, onReportClick, onDeleteClick
     * and onEditClick, always through the listener stored in the binding.
     */
    public interface CommentActionListener {
        void onCommentClick(View view);
        void onReportClick(View view);
        void onRootClick(View view);
        void onReplyClick(View view);
        void onEditClick(View view);
        void onLikeClick(View view);
        void onDeleteClick(View view);
        void onLikesClicked(View view);
    }

    /**
     * The avatar's layout params must be MarginLayoutParams or the cast fails. With a width of 40
     * and margins of 8 and 12, horizontalSpace is 60.
     */
    public DiscussionCommentBinder(Context context, CommentItemBinding binding) {
        this.binding = binding;
        this.context = context;
        binding.applyAccentColor(VoiceStormApp.instance.getAccentColor());
        ImageViewCompat.setImageTintList(binding.likeIcon, ViewUtils2.createLikeTint(context,
                VoiceStormApp.instance.getAccentColor()));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)binding.avatarView.getLayoutParams();
        horizontalSpace = lp.width + lp.getMarginEnd() + lp.getMarginStart();
    }

    public static CharSequence buildMentionText(MentionSpanConfig config, String mentionText) {
        if (TextUtils.isEmpty(mentionText)) {
            return "";
        }
        Matcher m = mentionPattern.matcher(mentionText);
        int index = 0;
        SpannableBuilder sb = new SpannableBuilder();
        // find(index) restarts the search at index, and moving index to m.end() after each match
        // keeps the same markup from matching twice.
        while (m.find(index)) {
            sb.append(mentionText.substring(index, m.start()));
            long userId = Long.valueOf(m.group(1));
            String displayName = m.group(2);
            sb.addSpan(new MentionSpan(new MyMention(userId, displayName), config), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("@"+displayName);
            sb.popSpan();
            index = m.end();
        }
        sb.append(mentionText.substring(index));
        return sb.build();
    }

    /**
     * Every mention becomes "@" plus its display name from DsApiUtilities. Only mentions whose id
     * is in userIds are colored, or all of them when userIds is null or empty. With userIds {5},
     * "@[User:5:A] @[User:6:B]" colors only the first mention.
     */
    public static CharSequence highlightMentions(String mentionText, @ColorInt int mentionColor, Long... userIds) {
        if (TextUtils.isEmpty(mentionText)) {
            return "";
        }
        Matcher m = mentionPattern.matcher(mentionText);
        int index = 0;
        SpannableBuilder sb = new SpannableBuilder();
        while (m.find(index)) {
            sb.append(mentionText.substring(index, m.start()));
            // Counts the spans opened for this mention so that exactly that many are popped after
            // the name is appended.
            int spanCount = 0;
            if (userIds == null || userIds.length == 0 || ViewUtils.contains(userIds, Long.parseLong(m.group(1)))) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mentionColor);
                sb.addSpan(colorSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ++spanCount;
            }
            String displayName = DsApiUtilities.getMentionDisplayName(VoiceStormApp.instance, m.group(2));
            sb.append("@"+displayName);
            while (spanCount-- > 0)
                sb.popSpan();
            index = m.end();
        }
        sb.append(mentionText.substring(index));
        return sb.build();
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Builds up the text for the body of the comment; processes @mentions and e-mail addresses in the comment to
    // turn them into links
    //-----------------------------------------------------------------------------------------------------------------
    private CharSequence buildCommentText(DsApiDiscussionComment comment) {
        // Without entity text the plain commentText is returned as is, with no creator name and no
        // link spans.
        if (TextUtils.isEmpty(comment.commentTextWithEntities)) {
            return comment.commentText;
        }
        SpannableBuilder sb = new SpannableBuilder();
        // Three spans (bold, black, clickable) are opened around the creator's name, matching the
        // three popSpan calls below.
        sb.pushSpan(new StyleSpan(Typeface.BOLD));
        sb.pushSpan(new ForegroundColorSpan(Color.BLACK));
        sb.addSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openUserProfile(getContext(), comment.creatorInfo.userId);
            }

            // The empty override keeps ClickableSpan's default link color and underline from being
            // drawn, so the bold and black styling shows.
            public void updateDrawState(TextPaint ds) {}
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.append(DsApiUtilities.getUserDisplayName(context, comment.creatorInfo));
        sb.popSpan();
        sb.popSpan();
        sb.popSpan();
        sb.append(" ");

        // Number of spans open for the current match; the pop loop at the end of each pass brings
        // it back to zero.
        int spans = 0;
        int index = 0;
        Matcher m = linkPattern.matcher(comment.commentTextWithEntities);

        while (m.find(index)) {
            sb.append(comment.commentTextWithEntities.substring(index, m.start()));
            sb.pushSpan(new StyleSpan(Typeface.BOLD));
            sb.pushSpan(new ForegroundColorSpan(VoiceStormApp.instance.getAccentColor()));
            spans += 2;

            // A mention always starts with '@', and the e-mail character class does not include
            // '@', so the first character tells the two alternatives apart.
            if (m.group(0).charAt(0) == '@') {
                String name = m.group(3);
                // The literal name "null" marks a removed user. It is shown as "@" plus the
                // removed string, bold and accent-colored but not clickable, so only two spans are
                // open.
                if ("null".equals(name)) {
                    sb.append("@"+VoiceStormApp.instance.getString(R.string.removed));
                } else {
                    // The parsed id is captured by the click handler, which opens that user's
                    // profile.
                    long userId = Long.parseLong(m.group(2));
                    sb.addSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ActivityNavigator.openUserProfile(getContext(), userId);
                        }

                        public void updateDrawState(TextPaint ds) {
                        }
                    }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ++spans;
                    sb.append("@"+name);
                }
            } else {
                // An e-mail match becomes a clickable span whose tap starts an e-mail intent with
                // the address passed in a one-element array.
                String link = m.group(0);
                sb.addSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        getContext().startActivity(ShareIntents.createEmailIntent(getContext(), null, null, new String[] { link }, null));
                    }

                    public void updateDrawState(TextPaint ds) {
                    }
                }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ++spans;
                sb.append(link);
            }

            // Pops three spans for a linked mention or e-mail address and two for a removed user.
            for (; spans > 0; spans--)
                sb.popSpan();
            index = m.end();
        }
        // Appends whatever text follows the last match, or the whole text when nothing matched.
        sb.append(comment.commentTextWithEntities.substring(index));
        return sb.build();
    }

    private void onRootClicked(View v) {
        binding.getActionListener().onRootClick(v);
    }

    private void onCreatorClicked(DsApiDiscussionComment comment, View v) {
        ActivityNavigator.openUserProfile(getContext(), comment.creatorInfo.userId);
    }

    /**
     * Shows the header, icon and text of the placeholder and hides the footer and avatar. The
     * placeholder and reply views are indented by horizontalSpace in place of the hidden avatar.
     */
    private void showPlaceholder(String text) {
        binding.placeholder.setVisibility(View.VISIBLE);
        binding.header.setVisibility(View.VISIBLE);
        binding.placeholderIcon.setVisibility(View.VISIBLE);
        binding.placeholder.setText(text);
        ViewUtils2.layoutIndent(horizontalSpace, binding.placeholder, binding.repliesCount, binding.repliesIcon);
        binding.footer.setVisibility(View.GONE);
        binding.avatarView.setVisibility(View.GONE);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Sets the proper state on the comment view.
    // A null comment hides the content views; blocked or removed comments show a placeholder instead.
    //-----------------------------------------------------------------------------------------------------------------
    public void bind(DsApiDiscussionComment comment, boolean showFullText) {
        // A null comment leaves the stored comment and the root click listener as they were.
        if (comment == null) {
            ViewUtils2.hideViews(binding.placeholder, binding.header, binding.placeholderIcon,
                    binding.footer, binding.repliesCount, binding.repliesIcon, binding.avatarView);
            return;
        }
        binding.getRoot().setOnClickListener(this::onRootClicked);

        // Stored before the switch because updateLikeState and canModerate, called below, read it.
        this.comment = comment;

        switch (comment.getVisibilityStatus()) {
            case Visible:
                // Long-press is enabled only here and cleared in the other cases, so a reused row
                // that now shows a placeholder offers no menu.
                binding.contentContainer.setOnLongClickListener(this);
                ViewUtils2.hideViews(binding.placeholder, binding.header, binding.placeholderIcon);
                binding.footer.setVisibility(View.VISIBLE);
                binding.avatarView.setVisibility(View.VISIBLE);
                binding.avatarView.setOnClickListener((View v) -> onCreatorClicked(comment, v));
                // Resets to zero any indent left by showPlaceholder when this row last showed a
                // placeholder.
                ViewUtils2.layoutIndent(0, binding.repliesCount, binding.repliesIcon);
                AvatarLoader.loadAvatar(binding.avatarView, comment.creatorInfo);
                binding.avatarView.setVisibility(View.VISIBLE);
                // Without LinkMovementMethod the ClickableSpans built into the body text would not
                // receive taps.
                binding.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                binding.bodyText.setText(buildCommentText(comment));
                // Runs after setText so web addresses in the built text also become links.
                Linkify.addLinks(binding.bodyText, Linkify.WEB_URLS);
                // Must run before the divider logic below, which reads the likeStatus visibility
                // set here.
                updateLikeState();
                if (canModerate()) {
                    binding.moderateButton.setVisibility(View.VISIBLE);
                    // The moderation divider follows likeStatus, so it appears only when both the
                    // like status and the moderate button are shown.
                    binding.moderateDivider.setVisibility(binding.likeStatus.getVisibility());
                } else {
                    binding.moderateButton.setVisibility(View.GONE);
                    binding.moderateDivider.setVisibility(View.GONE);
                }
                // The action divider is hidden only when neither the like status nor the moderate
                // button is visible.
                if (binding.likeStatus.getVisibility() != View.VISIBLE &&
                        binding.moderateButton.getVisibility() != View.VISIBLE)
                    binding.actionDivider.setVisibility(View.GONE);
                else
                    binding.actionDivider.setVisibility(View.VISIBLE);
                // An edited comment shows its modified date plus the modified label; otherwise the
                // created date is shown and the label hidden.
                if (comment.modifiedDate != null) {
                    binding.dateText.setText(DateFormatter.formatDate(binding.getRoot().getContext(), comment.modifiedDate.getTime()));
                    binding.modifiedLabel.setVisibility(View.VISIBLE);
                    binding.modifiedDivider.setVisibility(View.VISIBLE);
                } else {
                    binding.dateText.setText(DateFormatter.formatDate(binding.getRoot().getContext(), comment.createdDate.getTime()));
                    binding.modifiedLabel.setVisibility(View.GONE);
                    binding.modifiedDivider.setVisibility(View.GONE);
                }
                break;
            case BlockedByManager:
                binding.contentContainer.setOnLongClickListener(null);
                showPlaceholder(context.getString(R.string.comment_blocked));
                break;
            // Every status other than Visible and BlockedByManager shows the deleted placeholder.
            default:
                binding.contentContainer.setOnLongClickListener(null);
                showPlaceholder(context.getString(R.string.comment_deleted));
                break;
        }

        // Reply counts are shown only when above zero and not in full-text mode. With 3 replies
        // the plural resource is formatted for 3.
        if (comment.numberOfReplies > 0 && !showFullText) {
            binding.repliesCount.setVisibility(View.VISIBLE);
            binding.repliesCount.setText(context.getResources().getQuantityString(R.plurals.replies_count, (int)(long)comment.numberOfReplies, comment.numberOfReplies));
        } else {
            binding.repliesCount.setVisibility(View.GONE);
            binding.repliesCount.setText(null);
        }
    }

    public CommentItemBinding getBinding() {
        return binding;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Liking needs both the user's permission and a likeable post, the post being looked up in
     * ContentCache by the comment's postId.
     */
    protected boolean canLike() {
        return PostHelper.canUserLike() && PostHelper.isLikeable(ContentCache.getPost(comment.postId));
    }

    /**
     * The like button's liked flag is always reset to false; whether the comment is liked is shown
     * by the status text and the enabled state of the like icon, whose tint list was set in the
     * constructor. The like count appears only when likes may be shown and the count is above
     * zero.
     */
    void updateLikeState() {
        ViewUtils2.hideView(binding.likeCountContainer);

        if (canLike()) {
            binding.likeButton.setVisibility(View.VISIBLE);
            binding.likeStatus.setVisibility(View.VISIBLE);
            binding.likeButton.setLiked(false);
            if (comment.isLikedByUser) {
                binding.likeStatus.setText(context.getString(R.string.liked));
                binding.likeIcon.setEnabled(true);
            } else {
                binding.likeStatus.setText(context.getString(R.string.like));
                binding.likeIcon.setEnabled(false);
            }
        } else {
            binding.likeButton.setVisibility(View.GONE);
            binding.likeStatus.setVisibility(View.GONE);
        }

        if (canShowLikes()) {
            if (comment.numberOfLikes > 0) {
                binding.likeCountContainer.setVisibility(View.VISIBLE);
                binding.likeCount.setText(String.valueOf(comment.numberOfLikes));
            } else {
                binding.likeCountContainer.setVisibility(View.GONE);
                binding.likeCount.setText(null);
            }
        } else {
            binding.likeCountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bind, this ignores showFullText and leaves the old text in place when the count drops
     * to zero.
     */
    void updateReplyCount() {
        if (comment.numberOfReplies > 0) {
            binding.repliesCount.setVisibility(View.VISIBLE);
            binding.repliesCount.setText(context.getResources().getQuantityString(R.plurals.replies_count, (int)(long)comment.numberOfReplies, comment.numberOfReplies));
        } else {
            binding.repliesCount.setVisibility(View.GONE);
        }
    }

    public void setActionListener(CommentActionListener actionListener) {
        binding.bindActionListener(actionListener);
    }

    /**
     * Same rule as canLike; kept as a separate protected method so subclasses can decide it on
     * their own.
     */
    protected boolean canShowLikes() {
        return canLike();
    }

    /**
     * Moderation is offered when the user may comment and the post accepts comments.
     */
    protected boolean canModerate() {
        return PostHelper.canUserComment() && PostHelper.isCommentable(ContentCache.getPost(comment.postId));
    }

    /**
     * Applies the same rule as canModerate but also guards against no comment having been bound.
     * Report and copy are always listed; delete and edit only when the comment's creator is the
     * signed-in user. Each item id is its string resource id. Returns true to consume the
     * long-press only when the menu opens.
     */
    @Override
    public boolean onLongClick(View view) {
        if (comment != null && PostHelper.canUserComment() && PostHelper.isCommentable(ContentCache.getPost(comment.postId))) {
            PopupMenuBuilder.Builder popupBuilder = PopupMenuBuilder.create(view.getContext());
            popupBuilder.addItem(R.string.comment_report, R.string.comment_report);
            if (comment.creatorInfo != null && comment.creatorInfo.userId == SessionManager.getInstance().getUserId()) {
                popupBuilder.addItem(R.string.comment_delete, R.string.comment_delete);
                popupBuilder.addItem(R.string.comment_edit, R.string.comment_edit);
            }
            popupBuilder.addItem(R.string.popup_copy_text, R.string.popup_copy_text);

            popupBuilder.setAnchor(binding.bodyText);
            popupBuilder.setItemListener(this);
            // Kept so onScrolledAway can dismiss the menu if the row scrolls off while it is open.
            ListPopupWindow p = popup = popupBuilder.build();
            p.setWidth(ViewUtils.dpToPx(view.getContext(), 128.0F));
            p.show();
            return true;
        }
        return false;
    }

    @Override
    public void onPopupItemClick(int itemId, String inviteText, View anchorView, int position) {
        anchorView.setTag(binding.getTagValue());
        switch (itemId) {
            case R.string.comment_report:
                binding.getActionListener().onReportClick(anchorView);
                break;
            case R.string.comment_delete:
                binding.getActionListener().onDeleteClick(anchorView);
                break;
            case R.string.comment_edit:
                binding.getActionListener().onEditClick(anchorView);
                break;
            default:
                break;
        }
    }

    /**
     * Stays null until a long-press opens a menu and is cleared again by onScrolledAway.
     */
    private ListPopupWindow popup;

    /** Drops the replies list shown under the comment. */
    public void removeComments() {
        // Removes every child view and hides the container.
        binding.commentsContainer.removeAllViews();
        binding.commentsContainer.setVisibility(View.GONE);
    }

    /** Closes the long-press menu once the row has left the screen. */
    public void onScrolledAway() {
        // Dismisses only a menu that is still showing; the field is cleared in either case.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
