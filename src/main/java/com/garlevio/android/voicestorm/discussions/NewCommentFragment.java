/*
 * Hosts the screen for writing a top-level comment, a reply or an edit on a post, with @mention
 * autocomplete in a rich editor. onCreateView reads the arguments built by newInstance and pulls
 * the parent comment and the edited comment from ContentCache. It then either sets up the editor
 * or first fetches a missing parent, and it observes the cache until onDestroyView. While the user
 * types, MentionTokenizer finds @tokens, queryTypeAhead queues a lookup and onTypeAheadResults
 * feeds the suggestions back. Submitting turns the editor text into entity markup via
 * buildCommentText and queues an add or edit job; the screen closes when the cache reports the
 * resulting comment, and onCommentResponse re-enables submit on failure.
 */
package com.garlevio.android.voicestorm.discussions;

import job.AddCommentJob;
import job.EditCommentJob;
import jobs.FetchCommentJob;
import job.TypeAheadJob;

import app.locale.AvatarLoader;
import app.locale.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

import com.birbit.android.jobqueue.TagConstraint;

import app.api.DsApiTask;
import app.api.ContentCache;

import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.databinding.FragmentNewCommentBinding;
import app.databinding.MentionItemBinding;

public class NewCommentFragment extends HelperFragment implements ContentCache.DiscussionCommentObserver {
    public static final String FRAGMENT_TAG = (NewCommentFragment.class.getName() + ".FRAGMENT_TAG");
    public static final String TAG = NewCommentFragment.class.getSimpleName();
    public static final String COMMENT_TYPE_ARG = TAG + ".BUNDLE_COMMENT_TYPE";
    public static final String REPLY_TO_USER_ARG = TAG + ".BUNDLE_REPLY_TO_USER";
    /**
     * Id of the comment being edited, read with a default of 0; 0 means there is no existing
     * comment to look up.
     */
    long currentCommentId;
    CommentMode mode;
    /**
     * Prefilled as a mention in REPLY mode; setupEditor reads its userId and displayName without a
     * null check, so reply callers must supply REPLY_TO_USER_ARG.
     */
    DsApiUserOverview replyToUser;
    /**
     * Shown as context above the editor; in NEW and EDIT mode a bare placeholder is built when the
     * cache has none, while REPLY waits for a fetch.
     */
    DsApiDiscussionComment parentComment;
    /**
     * Cached copy of the comment being edited, or null; submitComment builds a fresh one when
     * null.
     */
    DsApiDiscussionComment comment;
    FragmentNewCommentBinding binding;
    /**
     * Assigned in onCreateOptionsMenu and toggled around each submit.
     */
    MenuItem submitMenuItem;
    String postId;
    /**
     * 0 means a top-level comment: newInstance defaults to it, and the per-parent observer is then
     * skipped.
     */
    long parentCommentId;

    /**
     * Stored in the arguments as an ordinal, so the order NEW, REPLY, EDIT is part of the argument
     * contract.
     */
    public enum CommentMode {
        NEW,
        REPLY,
        EDIT
    }

    /**
     * Carries the user id used later in the entity text, plus the name and the avatar images used
     * for the suggestion row.
     */
    private static class MyMention implements Mentionable {
        private long userId;
        private String displayName;
        private Map images;

        public MyMention(long userId, String displayName) {
            this.userId = userId;
            this.displayName = displayName;
        }

        public MyMention(long userId, String displayName, Map images) {
            this(userId, displayName);
            this.images = images;
        }

        @Override
        public String getSuggestiblePrimaryText() {
            return displayName;
        }

        @Override
        public String getTextForDisplayMode(Mentionable.MentionDisplayMode type) {
            switch (type) {
                case FULL:
                    return "" + '@' + displayName;
                case PARTIAL:
                    int index = displayName.indexOf(' ');
                    return index != -1 ? "" + '@' + displayName.substring(0, index) : "";
                default:
                    return "";
            }
        }

        @Override
        public Mentionable.MentionDeleteStyle getDeleteStyle() {
            return Mentionable.MentionDeleteStyle.PARTIAL_NAME_DELETE;
        }

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return displayName;
        }

        public Map getImages() {
            return images;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only the id and the name are written, so a mention restored through CREATOR has null
         * images.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeString(displayName);
        }

        public MyMention(Parcel in) {
            userId = in.readLong();
            displayName = in.readString();
        }

        public static final Creator<MyMention> CREATOR = new Creator<MyMention>() {
            @Override
            public MyMention createFromParcel(Parcel in) {
                return new MyMention(in);
            }

            @Override
            public MyMention[] newArray(int size) {
                return new MyMention[size];
            }
        };
    }

    private static class MentionTokenizer implements Tokenizer {
        /**
         * Period, space, newline and carriage return end a query, so a typed query cannot run past
         * a space or a dot before a suggestion is picked.
         */
        private static String MENTION_TERMINATORS = ". \n\r";

        /**
         * Returns the start of the first mention span found between mentionEnd and the end of the
         * text, or the text length when there is none; findTokenEnd uses it as its forward limit.
         */
        private int findMentionStart(CharSequence charSequence, int mentionEnd) {
            int mentionStart = charSequence.length();
            if (charSequence instanceof Spanned) {
                Spanned spanned = (Spanned) charSequence;
                MentionSpan[] mentionSpans = (MentionSpan[]) spanned.getSpans(mentionEnd, charSequence.length(), MentionSpan.class);
                if (mentionSpans.length > 0) {
                    mentionStart = spanned.getSpanStart(mentionSpans[0]);
                }
            }
            return mentionStart;
        }

        /**
         * Counterpart of findMentionStart: returns the end of the last span found before
         * mentionStart, or 0, which is the backward limit in findTokenStart.
         */
        private int findMentionEnd(CharSequence charSequence, int mentionStart) {
            int mentionEnd = 0;
            if (charSequence instanceof Spanned) {
                Spanned spanned = (Spanned) charSequence;
                MentionSpan[] mentionSpans = (MentionSpan[]) spanned.getSpans(0, mentionStart, MentionSpan.class);
                if (mentionSpans.length > 0) {
                    mentionEnd = spanned.getSpanEnd(mentionSpans[mentionSpans.length - 1]);
                }
            }
            return mentionEnd;
        }

        @Override
        public boolean isValidMention(Spanned charSequence, int start, int end) {
            // A token counts only when it starts with '@', is at least two characters long and
            // lies inside the text: "@a" at 0..2 passes, but a lone "@" does not.
            return !TextUtils.isEmpty(charSequence) && charSequence.length() >= end && 2 <= end - start && isExplicitChar(charSequence.charAt(start));
        }

        @Override
        public boolean isWordBreakingChar(char character) {
            return MENTION_TERMINATORS.indexOf(character) != -1;
        }

        @Override
        public boolean isExplicitChar(char character) {
            return character == '@';
        }

        @Override
        public int findTokenEnd(Spanned text, int cursor) {
            int mentionStart = findMentionStart(text, cursor);
            for (int i = cursor; i < mentionStart; i++) {
                char character = text.charAt(i);
                if (character != '@' && isWordBreakingChar(character)) {
                    return i;
                }
            }
            return cursor;
        }

        @Override
        public int findTokenStart(Spanned text, int cursor) {
            int ret = findMentionEnd(text, cursor);
            for (int i = cursor - 1; i >= ret; i--) {
                char character = text.charAt(i);
                if (character == '@') {
                    return i;
                }
                if (isWordBreakingChar(character)) {
                    return cursor;
                }
            }
            return cursor;
        }
    }

    /**
     * Throws unless the comment type and post id keys are present; a missing parent id is written
     * as 0 into the caller's own bundle.
     */
    public static NewCommentFragment newInstance(Bundle args) {
        if (!args.containsKey(COMMENT_TYPE_ARG) || !args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new IllegalArgumentException("args missing");
        }
        NewCommentFragment fragment = new NewCommentFragment();
        if (!args.containsKey("com.garlevio.android.voicestorm.ParentCommentId")) {
            args.putLong("com.garlevio.android.voicestorm.ParentCommentId", 0);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void addMention(long userId, String userName) {
        MentionsEditable editable = binding.editor.getText();
        int start = editable.length();
        editable.append(Character.toString('@')).append((CharSequence) userName);
        int end = editable.length();
        editable.setSpan(new MentionSpan(new MyMention(userId, userName),
                new com.linkedin.android.spyglass.mentions.MentionSpanConfig.Builder().c(VoiceStormApp.instance.getAccentColor()).build()), start, end, 33);
        editable.append((CharSequence) " ");
    }

    /**
     * Queues the lookup and returns the bucket name at once; onTypeAheadResults later shows its
     * results under the same "postTypeAhead" bucket.
     */
    private List queryTypeAhead(QueryToken query) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new TypeAheadJob(getContext(), "postTypeAhead", query,
                createCallback("onTypeAheadResults")));
        return Collections.singletonList("postTypeAhead");
    }

    @CallbackKeep
    private void onTypeAheadResults(QueryToken query, List<DsApiTypeAheadResult> result) {
        List mentions = new ArrayList<>();
        for (DsApiTypeAheadResult typeAheadResult : result) {
            try {
                // Ids arrive as strings: "42" becomes 42, while one such as "abc" is dropped
                // instead of failing the whole list.
                MyMention mention = new MyMention(Long.valueOf(typeAheadResult.id).longValue(), typeAheadResult.name, typeAheadResult.images);
                mentions.add(mention);
            } catch (NumberFormatException e) {
            }
        }
        SuggestionsResult suggestions = new SuggestionsResult(query, mentions);
        this.binding.editor.showSuggestions(suggestions, "postTypeAhead");
    }

    @Override
    public void onCommentChanged(DsApiDiscussionComment changedComment, int position, String sortBy) {
        // A change to the comment being edited is taken as the edit having gone through, so the
        // keyboard is hidden and the screen closed.
        if (changedComment.commentId == currentCommentId) {
            getHelperActivity().hideKeyboard(getView());
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCommentAdded(DsApiDiscussionComment newComment, int position) {
        // A comment whose id equals parentCommentId is the parent arriving after
        // fetchParentComment, which lets the deferred editor setup run.
        if (newComment.commentId == parentCommentId) {
            parentComment = newComment;
            setupEditor();
        } else if (newComment.parentCommentId == parentCommentId && ViewUtils.textEquals(newComment.postId, postId)) {
            getHelperActivity().hideKeyboard(getView());
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCommentList(String postId, Long commentId, int startIndex, List discussionComments) {
    }

    @Override
    public void onCleared() {
    }

    /**
     * onCommentResponse names this method to createCallback as the retry action for a failed
     * parent fetch.
     */
    @CallbackKeep
    public void fetchParentComment(String postId, Long commentId) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new FetchCommentJob(getContext(),
                2962, postId, commentId));
    }

    @Override
    public void onCommentResponse(DsApiResponse response, int requestCode) {
        // The codes match those passed to the jobs: 2962 for the parent fetch, 4561 for add and
        // 4562 for edit; any other code is ignored.
        switch (requestCode) {
            case 2962:
                handleApiErrors(true, null, createCallback("fetchParentComment").withArgs(new Object[]{postId, parentCommentId}), response.error);
                return;
            case 4561:
                // Re-enables the item that submitComment disabled, so the user can retry.
                submitMenuItem.setEnabled(true);
                handleApiErrors(true, getString(R.string.add_comment_failed), null, response.error);
                return;
            case 4562:
                submitMenuItem.setEnabled(true);
                handleApiErrors(true, getString(R.string.edit_comment_failed), null, response.error);
                return;
            default:
                return;
        }
    }

    /**
     * The View argument is not read.
     */
    private void submitComment(View v) {
        DsApiTask task = null;
        // Stays disabled until onCommentResponse reports an error or a cache callback closes the
        // screen, which blocks a second submission.
        submitMenuItem.setEnabled(false);
        // Null for new comments and replies, and for edits whose comment was missing from the
        // cache; the fresh object carries the post, parent and current ids, and the current id is
        // 0 for a new comment.
        if (comment == null) {
            comment = new DsApiDiscussionComment();
            comment.postId = postId;
            comment.parentCommentId = parentCommentId;
            comment.commentId = currentCommentId;
        }
        // Both the plain text and the entity-marked text are sent.
        comment.commentText = binding.editor.getText().toString();
        comment.commentTextWithEntities = buildCommentText();
        // Jobs are tagged with TAG so that onStop can cancel them.
        switch (mode) {
            case NEW:
            case REPLY:
                task = new AddCommentJob(getContext(), 4561, comment, TAG);
                break;
            case EDIT:
                task = new EditCommentJob(getContext(), 4562, comment, TAG);
                break;
        }
        VoiceStormApp.instance.getJobManager().addJobInBackground(task);
    }

    /** Replaces each user mention span with an {@code @[User:id:name]} entity. */
    public String buildCommentText() {
        SpannableStringBuilder text = binding.editor.getText();
        List<MentionSpan> spans = Arrays.asList(binding.editor.getMentionSpans());
        // Capacity allows about 12 extra characters per mention for the entity wrapper.
        StringBuilder builder = new StringBuilder(text.length() + (spans.size() * 12));
        int endOfLastMatch = 0;
        for (MentionSpan span : spans) {
            long userId = ((MyMention) span.getMention()).getUserId();
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // A span with a non-positive user id, no leading '@' or nothing after it is skipped;
            // endOfLastMatch stays put, so its text is copied unchanged with the next chunk.
            if (0 < userId && text.charAt(spanStart) == '@' && spanStart + 1 < spanEnd) {
                // The name is read from the visible text, not from MyMention, so a partly deleted
                // mention uses what remains.
                String name = text.subSequence(spanStart + 1, spanEnd).toString();
                if (!TextUtils.isEmpty(name)) {
                    // "Hi @Ana Lima!" with a span over "@Ana Lima" for user 7 becomes "Hi
                    // @[User:7:Ana Lima]!". ':', '[' and ']' in a name become '.', '(' and ')' so
                    // the name cannot break the delimiters, and Locale.US keeps the id in ASCII
                    // digits.
                    builder.append(text.subSequence(endOfLastMatch, spanStart).toString()).append(String.format(Locale.US, "@[User:%d:%s]", new Object[]{Long.valueOf(userId), name.replace(':', '.').replace('[', '(').replace(']', ')')}));
                    endOfLastMatch = spanEnd;
                }
            }
        }
        // Copies the text after the last converted mention, or the whole text when no span was
        // converted.
        builder.append(text.subSequence(endOfLastMatch, text.length()).toString());
        return builder.toString();
    }

    /**
     * Runs once the parent comment is known: from onCreateView, or from onCommentAdded after a
     * fetch.
     */
    public void setupEditor() {
        // The inner EditText is also used at the end of the EDIT case to place the cursor.
        EditText text = (EditText) binding.editor.findViewById(R.id.rich_editor_edit_text);
        ViewCompat.setBackground(text, null);
        binding.editor.setHint((CharSequence) getString(R.string.comment_hint));
        binding.editor.setEditTextShouldWrapContent(false);
        binding.editor.setCounterVisible(false);
        binding.editor.setTokenizer(new MentionTokenizer());
        // Both visibility callbacks keep the character counter hidden.
        binding.editor.setOnRichEditorActionListener(new OnSuggestionsVisibilityChangeListener() {
            @Override
            public void onSuggestionsDisplayed() {
                binding.editor.setCounterVisible(false);
            }

            @Override
            public void onSuggestionsHidden() {
                binding.editor.setCounterVisible(false);
            }
        });
        // A row reuses the data binding attached to a recycled view, or inflates a new one; each
        // suggestion is cast to MyMention.
        binding.editor.setSuggestionsListBuilder(new BasicSuggestionsListBuilder() {
            @Override
            public View getView(Suggestible data, View reusableView, ViewGroup parent,
                                Context context, LayoutInflater inflater, Resources resources) {
                MentionItemBinding binding;
                if (reusableView != null) {
                    binding = (MentionItemBinding) DataBindingUtil.findBinding(reusableView);
                } else {
                    binding = MentionItemBinding.inflate(LayoutInflater.from(NewCommentFragment.this.getContext()), parent, false);
                }
                MyMention mention = (MyMention) data;
                binding.setUserId(mention.getUserId());
                binding.setName(mention.getName());
                binding.setImages(mention.getImages());
                return binding.getRoot();
            }

            @Override
            public List buildSuggestions(Map styleConfigs, String token) {
                return super.buildSuggestions(styleConfigs, token);
            }
        });
        // Each query token that the tokenizer yields goes to queryTypeAhead.
        binding.editor.setQueryTokenReceiver(query -> NewCommentFragment.this.queryTypeAhead(query));
        switch (mode) {
            case REPLY:
                // The preview shows only for a visible parent; the author name, the comment_wrote
                // string and the spaces get the style span, and the parent's text is appended
                // after the span's range.
                if (parentComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                    binding.parentCommentContainer.setVisibility(View.VISIBLE);
                    AvatarLoader.loadAvatar(binding.parentCommentAvatar, parentComment.creatorInfo);
                    SpannableStringBuilder authorLine = new SpannableStringBuilder(parentComment.creatorInfo.displayName);
                    authorLine.append((CharSequence) " ");
                    authorLine.append(getString(R.string.comment_wrote));
                    authorLine.append((CharSequence) " ");
                    authorLine.setSpan(new StyleSpan(1), 0, authorLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    authorLine.append(parentComment.commentText);
                    binding.parentCommentText.setText(authorLine);
                } else {
                    binding.parentCommentContainer.setVisibility(View.GONE);
                }
                // The reply starts with a mention of replyToUser, appended after any text already
                // present.
                addMention(replyToUser.userId, replyToUser.displayName);
                break;
            case EDIT:
                // The same preview is built as for replies, but the next statement hides the
                // container whatever the status.
                if (parentComment.getVisibilityStatus() == DsApiEnums.CommentVisibilityStatus.Visible) {
                    binding.parentCommentContainer.setVisibility(View.VISIBLE);
                    AvatarLoader.loadAvatar(binding.parentCommentAvatar, parentComment.creatorInfo);
                    SpannableStringBuilder authorLine2 = new SpannableStringBuilder(parentComment.creatorInfo.displayName);
                    authorLine2.append((CharSequence) " ");
                    authorLine2.append(getString(R.string.comment_wrote));
                    authorLine2.append((CharSequence) " ");
                    authorLine2.setSpan(new StyleSpan(1), 0, authorLine2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    authorLine2.append(parentComment.commentText);
                    binding.parentCommentText.setText(authorLine2);
                } else {
                    binding.parentCommentContainer.setVisibility(View.GONE);
                }
                binding.parentCommentContainer.setVisibility(View.GONE);
                if (comment != null) {
                    // Entity text is turned back into highlighted mentions before it is loaded.
                    binding.editor.setText(DiscussionCommentBinder.highlightMentions(comment.commentTextWithEntities, VoiceStormApp.instance.getAccentColor()));
                }
                // Puts the cursor at the end of the loaded text.
                binding.editor.setSelection(text.getText().length());
                return;
            case NEW:
                // Falls through to default, which does nothing.
                binding.parentCommentContainer.setVisibility(View.GONE);
            default:
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_new_comment, menu);
        // submitComment and onCommentResponse rely on this field being set before a submit.
        submitMenuItem = menu.findItem(R.id.action_post_comment);
        String submitString = null;
        switch (mode) {
            case NEW:
                submitString = getString(R.string.comment_new_submit);
                break;
            case REPLY:
                submitString = getString(R.string.comment_reply_submit);
                break;
            case EDIT:
                submitString = getString(R.string.comment_edit_submit);
                break;
        }
        submitMenuItem.setTitle(submitString);
        // Called after inflation, once the new item exists.
        getHelperActivity().refreshToolbarTint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_comment, container, false);
        setHasOptionsMenu(true);
        postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
        // An absent CurrentCommentId reads as 0.
        currentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.CurrentCommentId");
        replyToUser = (DsApiUserOverview) Parcels.unwrap(getArguments().getParcelable(REPLY_TO_USER_ARG));
        // An out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        mode = CommentMode.values()[getArguments().getInt(COMMENT_TYPE_ARG)];
        parentComment = ContentCache.getComment(postId, parentCommentId);
        // With an id of 0 no cache lookup is made.
        comment = currentCommentId == 0 ? null : ContentCache.findCommentById(postId, parentCommentId, currentCommentId);
        // Only REPLY keeps a null parent here, since the reply preview needs the real author and
        // text; NEW and EDIT get a placeholder holding only the ids.
        if (parentComment == null) {
            switch (mode) {
                case NEW:
                case EDIT:
                    parentComment = new DsApiDiscussionComment();
                    parentComment.commentId = parentCommentId;
                    parentComment.postId = postId;
                    break;
            }
        }
        // When the parent is still missing, setup happens later in onCommentAdded.
        if (parentComment != null || parentCommentId == 0) {
            setupEditor();
        } else {
            fetchParentComment(postId, parentCommentId);
        }
        // Post-level changes are always watched; the per-parent list is watched only when a parent
        // id is set.
        ContentCache.getPostObservable(postId).registerObserver(this);
        if (parentCommentId != 0) {
            ContentCache.getCommentsObservableFor(postId, parentCommentId).registerObserver(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registrations made in onCreateView.
        ContentCache.getPostObservable(postId).unregisterObserver(this);
        if (parentCommentId != 0) {
            ContentCache.getCommentsObservableFor(postId, parentCommentId).unregisterObserver(this);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action view may be null, which is harmless because submitComment ignores it.
        if (item.getItemId() == R.id.action_post_comment) {
            submitComment(item.getActionView());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any queued job tagged TAG, including the add and edit jobs, so a submit still
        // pending when the screen stops is cancelled.
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
    }
}
