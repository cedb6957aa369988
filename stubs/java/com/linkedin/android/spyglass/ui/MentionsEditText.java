// Stand-in for Spyglass's MentionsEditText (the mentions library is not served): a text field that sends the mention query at the cursor to its receiver and inserts chosen mentions as spans.
package com.linkedin.android.spyglass.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;

import interfaces.SuggestionsVisibilityManager;

import queries.MentionQueryToken;
import tokenization.QueryTokenReceiver;
import tokenization.Tokenizer;

public class MentionsEditText extends EditText implements TextWatcher {
    /** Listens to the mentions of the field. */
    public interface e_2 {
    }

    /** Makes the span that marks an inserted mention. */
    public interface MentionSpanFactory {
        MentionSpan createMentionSpan(Mentionable mention, MentionSpanConfig config);
    }

    private Tokenizer tokenizer;
    private QueryTokenReceiver queryTokenReceiver;
    private SuggestionsVisibilityManager visibilityManager;
    private MentionSpanConfig mentionSpanConfig = new MentionSpanConfig();
    private MentionSpanFactory mentionSpanFactory = MentionSpan::new;
    private e_2 mentionListener;
    private boolean avoidPrefixOnTap;
    private boolean inserting;

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new MentionsEditable(source);
            }
        });
        setText(getText());
        addTextChangedListener(this);
    }

    public void setTokenizer(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public Tokenizer getTokenizer() {
        return tokenizer;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver receiver) {
        queryTokenReceiver = receiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager manager) {
        visibilityManager = manager;
    }

    public void setMentionSpanConfig(MentionSpanConfig config) {
        mentionSpanConfig = config;
    }

    public void setMentionSpanFactory(MentionSpanFactory factory) {
        mentionSpanFactory = factory;
    }

    public void setAvoidPrefixOnTap(boolean avoid) {
        avoidPrefixOnTap = avoid;
    }

    /** Sets the listener to the field's mentions. */
    public void l(e_2 listener) {
        mentionListener = listener;
    }

    public MentionsEditable getMentionsText() {
        return (MentionsEditable) getText();
    }

    private int tokenStart() {
        int cursor = getSelectionStart();
        int start = inserting || tokenizer == null || cursor < 0 ? -1 : tokenizer.findTokenStart(getText(), cursor);
        return start >= 0 && getText().getSpans(start, start + 1, MentionSpan.class).length > 0 ? -1 : start;
    }

    /** The query at the cursor (mention character included), or "" when there is none. */
    public String getCurrentTokenString() {
        int start = tokenStart();
        return start < 0 ? "" : getText().subSequence(start, getSelectionStart()).toString();
    }

    /** The words of the query at the cursor, without the mention character. */
    public String getCurrentKeywordsString() {
        String token = getCurrentTokenString();
        return token.isEmpty() ? "" : token.substring(1);
    }

    /** Replaces the query at the cursor (or inserts at the cursor) with the mention and a space. */
    public void t(Mentionable mention) {
        Editable text = getText();
        int end = Math.max(getSelectionStart(), 0);
        int start = tokenStart() >= 0 ? tokenStart() : end;
        String display = mention.Z(Mentionable.b_2.FULL);
        inserting = true;
        text.replace(start, end, display + " ");
        text.setSpan(mentionSpanFactory.createMentionSpan(mention, mentionSpanConfig), start, start + display.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + display.length() + 1);
        inserting = false;
        if (visibilityManager != null) {
            visibilityManager.setSuggestionsVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String token = getCurrentTokenString();
        if (!token.isEmpty() && queryTokenReceiver != null) {
            queryTokenReceiver.onQueryTokenReceived(new MentionQueryToken(token));
        } else if (token.isEmpty() && visibilityManager != null && visibilityManager.isSuggestionsVisible()) {
            visibilityManager.setSuggestionsVisible(false);
        }
    }
}
