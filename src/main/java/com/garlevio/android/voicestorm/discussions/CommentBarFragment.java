/*
 * Runs a discussion's comment input bar: a mentions-aware editor that sends a new comment, a reply
 * or an edit as a background job, and clears itself when the comment cache reports the result. The
 * field mode picks the kind: 0 for a comment on the post, 1 for a reply set by setReplyComment, 2
 * for an edit set by setEditComment. It decides the submit label and which job onSubmitClicked
 * queues. The working comment holds postId, parentCommentId and, for edits, commentId. The bar
 * observes the post-wide comments observable from onCreateView to onDestroyView, and also the
 * current thread's observable while replying or editing a nested comment. Mention queries start a
 * TypeAheadJob whose results become suggestions, and on submit the mention spans are rewritten
 * into entity markup.
 */
package com.garlevio.android.voicestorm.discussions;

import app.locale.ViewUtils;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import com.birbit.android.jobqueue.TagConstraint;

import app.api.BundleBuilder;
import app.api.ContentCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import databinding.CommentBarBinding;

import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;

import job.AddCommentJob;
import job.EditCommentJob;
import job.TypeAheadJob;

import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import tokenizer.MentionTokenizer;

public class CommentBarFragment extends HelperFragment implements ContentCache.DiscussionCommentObserver,
        QueryTokenReceiver, OnSuggestionsVisibilityChangeListener,
        TextWatcher, MentionsEditText.MentionWatcher {


    /**
     * TAG is passed to both comment jobs, and onStop cancels jobs by this tag.
     */
    public static final String FRAGMENT_TAG = CommentBarFragment.class.getName() + ".FRAGMENT_TAG",
            TAG = CommentBarFragment.class.getSimpleName() + ".TAG",
            BUNDLE_COMMENT_TYPE_KEY = TAG + ".BUNDLE_COMMENT_TYPE";

    /**
     * The mention inserted by setReplyComment; deleting it from the editor drops the bar back to
     * mode 0.
     */
    MyMention mention;
    com.linkedin.android.spyglass.mentions.MentionSpanConfig mentionSpanConfig;
    CommentBarBinding binding;

    /**
     * A view of the host activity, not of this fragment's layout; the editor callbacks set its
     * height to the editor's height.
     */
    ViewGroup layoutContainer;
    DsApiDiscussionComment comment;
    /**
     * Starts at 0, a new comment on the post, because int fields default to zero.
     */
    int mode;

    private void updateSubmitButtonText() {
        switch (mode) {
            case 1:
                binding.editor.setSubmitButtonText(getString(R.string.replySubmitBtn));
                break;
            case 2:
                binding.editor.setSubmitButtonText(getString(R.string.editSubmitBtn));
                break;
            default:
                binding.editor.setSubmitButtonText(getString(R.string.submitCommentBtn));
                break;
        }
    }

    /** Parent id 0 names the post-wide observable, which the bar keeps until onDestroyView. */
    private void leaveThread() {
        // Looks up the observable by the current ids, so it must run before parentCommentId is
        // overwritten, as setEditComment, setReplyComment and setCommentMode all do.
        ContentCache.DiscussionCommentsObservable thread = ContentCache.getCommentsObservableFor(comment.postId, comment.parentCommentId);
        if (comment.parentCommentId != 0 && thread.isRegistered(this)) {
            thread.unregisterObserver(this);
        }
    }

    private void showKeyboard2() {
        HelperActivity ha = getHelperActivity();
        // This runs through postDelayed, so the fragment may no longer have a host by then; the
        // null check skips the keyboard in that case.
        if (ha != null) {
            ha.showKeyboard(null);
        }
    }

    /**
     * These two argument keys must match the ones onCreateView reads back.
     */
    public static CommentBarFragment newInstance(String postId, long parentCommentId) {
        CommentBarFragment cbf = new CommentBarFragment();
        cbf.setArguments(BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putLong("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId)
                .getBundle()
        );
        return cbf;
    }

    private void onSubmitClicked(View v) {
        // Stays disabled until the job reports back: onCommentResponse re-enables it on an error,
        // and the cache callbacks clear the bar on success.
        binding.editor.setSubmitEnabled(false);
        comment.commentText = binding.editor.getText().toString();
        comment.commentTextWithEntities = buildCommentTextWithEntities();
        switch (mode) {
            // New comments and replies both use AddCommentJob with call id 4561; only the working
            // comment's parentCommentId tells them apart.
            case 0:
            case 1:
                VoiceStormApp.instance.getJobManager().addJobInBackground(new AddCommentJob(getContext(), 4561, comment, TAG));
                break;
            case 2:
                // Edits carry the commentId copied in setEditComment and use call id 4562.
                VoiceStormApp.instance.getJobManager().addJobInBackground(new EditCommentJob(getContext(), 4562, comment, TAG));
                break;
        }
    }

    /**
     * Reached by name through createCallback in onQueryReceived, so renaming it breaks that link.
     * Only results whose id parses as a long become a MyMention; for ids "42" and "abc", only 42
     * is kept.
     */
    @CallbackKeep
    private void onTypeAheadResults(QueryToken queryToken, List<DsApiTypeAheadResult> results) {
        List<MyMention> suggestions = new ArrayList<>();
        for (DsApiTypeAheadResult result : results) {
            try {
                long userId = Long.valueOf(result.id);
                MyMention mention = new MyMention(userId, result.name, result.images);
                suggestions.add(mention);
            }
            catch (NumberFormatException e) {
                // don't care for non-numeric suggestion result ids
            }
        }
        SuggestionsResult suggestions1 = new SuggestionsResult(queryToken, suggestions);
        // The bucket name must match the one onQueryReceived passes to TypeAheadJob and returns.
        binding.editor.showSuggestions(suggestions1, "postTypeAhead");
    }

    private void showKeyboardDelayed() {
        binding.editor.postDelayed(
                this::showKeyboard2,
                getResources().getInteger(R.integer.show_keyboard_delay)
        );
    }

    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int updateType, String operationId) {
        // Any change in the same thread of the same post resets the bar, whichever comment
        // changed.
        if (comment.parentCommentId == this.comment.parentCommentId &&
                ViewUtils.areEqual(comment.postId, this.comment.postId)) {
            // clean up comment bar
            setCommentMode(0);
            binding.editor.setText("");
            binding.editor.setSubmitEnabled(false);
        }
    }

    @Override
    public void onCommentAdded(DsApiDiscussionComment comment, int updateType) {
        // the comment may match either the parent comment id or the comment id being answered
        if ((comment.parentCommentId == this.comment.parentCommentId || comment.parentCommentId == this.comment.commentId) &&
                ViewUtils.areEqual(comment.postId, this.comment.postId)) {
            // clean up comment bar
            setCommentMode(0);
            binding.editor.setText("");
            binding.editor.setSubmitEnabled(false);
        }
    }

    @Override
    public void onSuggestionsHidden() {
        // With the suggestions gone, the container shrinks back to the editor's height.
        ViewGroup.LayoutParams lp = layoutContainer.getLayoutParams();
        lp.height = binding.editor.getEditorHeight();
        layoutContainer.setLayoutParams(lp);
        binding.editor.setCounterVisible(false);
    }

    @Override
    public void Z0(Mentionable mentionable, String text, int textStart, int textEnd) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While suggestions show, the container keeps the size set in onSuggestionsDisplayed; only
        // the plain editor resizes it here.
        if(!binding.editor.isDisplayingSuggestions()) {
            ViewGroup.LayoutParams layoutParams = layoutContainer.getLayoutParams();
            layoutParams.height = binding.editor.getEditorHeight();
            layoutContainer.setLayoutParams(layoutParams);
        }
        // Submit follows the text: empty text disables it, and any text enables it.
        binding.editor.setSubmitEnabled(!TextUtils.isEmpty(binding.editor.getText()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onSuggestionsDisplayed() {
        ViewGroup.LayoutParams layoutParams = layoutContainer.getLayoutParams();
        layoutParams.height = binding.editor.getEditorHeight();
        layoutContainer.setLayoutParams(layoutParams);
        binding.editor.setCounterVisible(false);
        binding.editor.alignEditTextToBottom();
    }

    @Override
    public void onMentionDeleted(Mentionable mentionable, String text, int textStart, int textEnd) {
        // Only the reply mention from setReplyComment cancels the reply. When none is held,
        // mention is null and nothing matches.
        if (mentionable.equals(mention)) {
            mention = null;
            setCommentMode(0);
        }
    }

    @Override
    public void onCommentResponse(DsApiResponse response, int callId) {
        // Only the two call ids used by onSubmitClicked are handled. Submit is re-enabled so the
        // same text can be sent again, and the error gets an add or edit message.
        switch (callId) {
            case 4561:
            case 4562:
                binding.editor.setSubmitEnabled(true);
                String action = callId == 4561 ? getString(R.string.errorCommentAdd) :
                        getString(R.string.errorCommentEdit);
                handleApiErrors(true, action, null, response.error);
                break;
        }
    }

    @Override
    public void onCommentList(String operationId, Long userId, int resultCount, List<DsApiDiscussionComment> comments) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public String buildCommentTextWithEntities() {
        final SpannableStringBuilder ssb = binding.editor.getText();
        MentionSpan[] spans = binding.editor.getMentionSpans();
        // Capacity is the text length plus 12 characters per span for the added markup.
        StringBuilder sb = new StringBuilder(ssb.length() + spans.length * 12);
        // lastStart marks the end of the last rewritten span, where copying of plain text resumes.
        int lastStart = 0;
        int spanS;
        int spanE;
        for (MentionSpan span : spans) {
            MyMention mention = (MyMention) span.getMention();
            long uid = mention.getUserId();
            spanS = ssb.getSpanStart(span);
            spanE = ssb.getSpanEnd(span);
            // A span is rewritten only when its user id is positive, it starts with '@' and it
            // holds at least one character after it; any other span stays as plain text.
            if (0 < uid && ssb.charAt(spanS) == '@' && spanS + 1 < spanE) {
                String rawName = ssb.subSequence(spanS + 1, spanE).toString();
                if (TextUtils.isEmpty(rawName)) {
                    // empty name - we drop the entity
                    continue;
                }
                // These characters would clash with the entity's separators and brackets, so
                // "A:B[1]" becomes "A.B(1)".
                rawName = rawName.replace(':', '.');
                rawName = rawName.replace('[', '(');
                rawName = rawName.replace(']', ')');
                // Locale.US keeps the user id in ASCII digits, whatever the device locale.
                String entity = String.format(
                        Locale.US,
                        "@[User:%d:%s]",
                        uid,
                        rawName
                );
                sb.append(ssb.subSequence(lastStart, spanS).toString());
                sb.append(entity);
                lastStart = spanE;
            }
        }
        // Copies the tail after the last rewritten span; with no spans this is the whole text.
        sb.append(ssb.subSequence(lastStart, ssb.length()).toString());
        return sb.toString();
    }

    @Override
    public void onCleared() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_comment_bar, container, false);
        // Found through the activity, so the activity layout must contain commentContainer, or the
        // later height updates fail.
        layoutContainer = getActivity().findViewById(R.id.commentContainer);

        String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        long parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
        // The working comment starts as a new comment under the parent given in the arguments;
        // mode is not reset here.
        comment = new DsApiDiscussionComment();
        comment.postId = postId;
        comment.parentCommentId = parentCommentId;

        updateSubmitButtonText();

        binding.editor.setTextLineLimit(4);
        binding.editor.setMentionListener(this);
        binding.editor.setCounterVisible(false);
        binding.editor.setSubmitEnabled(false);
        binding.editor.setQueryTokenReceiver(this);
        binding.editor.addTextWatcher(this);
        binding.editor.setTokenizer(new MentionTokenizer());
        binding.editor.setOnRichEditorActionListener(this);
        binding.editor.setSubmitButtonTextColor(VoiceStormApp.instance.getAccentColor());
        // Mentions are drawn in the accent colour; setReplyComment and setEditComment reuse this
        // config when they build mention text.
        mentionSpanConfig = new com.linkedin.android.spyglass.mentions.MentionSpanConfig.Builder()
                .c(VoiceStormApp.instance.getAccentColor())
                .build();
        binding.editor.setMentionSpanConfig(mentionSpanConfig);
        binding.editor.setSubmitButtonClickListener(this::onSubmitClicked);

        // The post-wide observer stays registered until onDestroyView, whatever the mode.
        ContentCache.getCommentsObservable(postId).registerObserver(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The post-wide registration is always dropped, and the thread one only if a reply or edit
        // left it registered.
        ContentCache.getCommentsObservable(comment.postId).unregisterObserver(this);
        ContentCache.DiscussionCommentsObservable commentsObservable =
                ContentCache.getCommentsObservableFor(
                        comment.postId,
                        comment.parentCommentId);
        if (commentsObservable.isRegistered(this)) {
            commentsObservable.unregisterObserver(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any job carrying TAG, which onSubmitClicked gives to both comment jobs.
        VoiceStormApp.instance.getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, TAG);
    }

    public void setEditComment(DsApiDiscussionComment comment) {
        // Mode switches and the old thread is left before the ids are overwritten, because
        // leaveThread looks up the observable by the current ids.
        setCommentMode(2);
        leaveThread();
        this.comment.postId = comment.postId;
        this.comment.commentId = comment.commentId;
        this.comment.parentCommentId = comment.parentCommentId;
        // Only comments that isTopLevelComment rejects get the thread observable; top-level ones
        // rely on the post-wide observer.
        if (!DsApiUtilities.isTopLevelComment(comment)) {
            ContentCache.DiscussionCommentsObservable commentsObservable =
                    ContentCache.getCommentsObservableFor(
                            comment.postId,
                            this.comment.parentCommentId
                    );
            if (!commentsObservable.isRegistered(this)) {
                commentsObservable.registerObserver(this);
            }
        }

        // The stored commentTextWithEntities, not the plain commentText, is turned back into
        // editor text with mention spans.
        binding.editor.setText(DiscussionCommentBinder.buildMentionText(
                mentionSpanConfig,
                comment.commentTextWithEntities
        ));
        binding.editor.setSubmitEnabled(true);
        binding.editor.requestEditFocus();
        showKeyboardDelayed();
    }

    public void setReplyComment(DsApiDiscussionComment comment) {
        setCommentMode(1);
        leaveThread();
        this.comment.postId = comment.postId;
        if (DsApiUtilities.isTopLevelComment(comment)) {
            // A reply to a top-level comment goes under that comment itself. Otherwise it shares
            // that comment's parent.
            this.comment.parentCommentId = comment.commentId;
        }
        else {
            this.comment.parentCommentId = comment.parentCommentId;
        }

        // The registration check means repeated replies in one thread add the observer only once.
        ContentCache.DiscussionCommentsObservable commentsObservable =
                ContentCache.getCommentsObservableFor(
                        comment.postId,
                        this.comment.parentCommentId);
        if (!commentsObservable.isRegistered(this)) {
            commentsObservable.registerObserver(this);
        }

        // The reply starts with a mention of the replied-to comment's author; deleting it returns
        // the bar to mode 0 through onMentionDeleted.
        mention = new MyMention(
                comment.creatorInfo.userId,
                DsApiUtilities.getUserDisplayName(getContext(), comment.creatorInfo));
        binding.editor.setText("");
        binding.editor.insertMention(mention, mentionSpanConfig);
        binding.editor.setSubmitEnabled(true);
        binding.editor.requestEditFocus();
        showKeyboardDelayed();
    }

    public void focusEditor() {
        binding.editor.requestFocus();
    }

    public void setCommentMode(int mode) {
        // Setting the current non-zero mode again does nothing, while mode 0 always runs the reset
        // below, even when the mode is already 0.
        if (mode != 0 && mode == this.mode) {
            return;
        }
        this.mode = mode;
        updateSubmitButtonText();
        if (this.mode == 0) {
            // The thread a reply or edit listened to is left before the bar returns to the post.
            leaveThread();
            // Back to the post level, with parent id 0, after leaveThread has used the old id.
            comment.parentCommentId = 0;
            binding.editor.clearText();
            binding.editor.clearFocus();
            getHelperActivity().hideKeyboard(null);
        }
    }

    /**
     * Starts a type-ahead job whose callback reaches onTypeAheadResults by name, and returns the
     * one bucket name those results are shown under.
     */
    @Override public List onQueryReceived(QueryToken queryToken) {
        VoiceStormApp.instance.getJobManager().addJobInBackground(new TypeAheadJob(
                getContext(),
                "postTypeAhead",
                queryToken,
                createCallback("onTypeAheadResults")
        ));
        return Collections.singletonList("postTypeAhead");
    }

    @Override
    public void y0(Mentionable mentionable, String s, int i, int i1) {
    }
}
