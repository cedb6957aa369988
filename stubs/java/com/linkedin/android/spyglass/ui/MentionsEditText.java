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
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

public class MentionsEditText extends EditText implements TextWatcher {
    /** Listens to the mentions of the field: added (Z0), deleted, partly deleted (y0); which of Z0 and y0 is which real callback is unknown. */
    public interface MentionWatcher {
        void Z0(Mentionable mention, String text, int start, int end);

        void onMentionDeleted(Mentionable mention, String text, int start, int end);

        void y0(Mentionable mention, String text, int start, int end);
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
    private MentionWatcher mentionListener;
    private boolean avoidPrefixOnTap;
    private boolean inserting;
    private MentionSpan[] touched;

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
    public void addMentionWatcher(MentionWatcher listener) {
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
    public void insertMention(Mentionable mention) {
        Editable text = getText();
        int end = Math.max(getSelectionStart(), 0);
        int start = tokenStart() >= 0 ? tokenStart() : end;
        String display = mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL);
        inserting = true;
        text.replace(start, end, display + " ");
        text.setSpan(mentionSpanFactory.createMentionSpan(mention, mentionSpanConfig), start, start + display.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + display.length() + 1);
        inserting = false;
        if (mentionListener != null) {
            mentionListener.Z0(mention, display, start, start + display.length());
        }
        if (visibilityManager != null) {
            visibilityManager.displaySuggestions(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        touched = count > 0 && s instanceof Spannable ? ((Spannable) s).getSpans(start, start + count, MentionSpan.class) : null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (touched != null) {
            MentionSpan[] deleted = touched;
            touched = null;
            for (MentionSpan span : deleted) {
                s.removeSpan(span);
                if (mentionListener != null) {
                    // This stub always reports start and end as 0 for a deleted mention, unlike
                    // Spyglass, which passes the span's own positions.
                    mentionListener.onMentionDeleted(span.getMention(), span.getMention().getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL), 0, 0);
                }
            }
        }
        String token = getCurrentTokenString();
        if (!token.isEmpty() && queryTokenReceiver != null) {
            queryTokenReceiver.onQueryReceived(new QueryToken(token));
        } else if (token.isEmpty() && visibilityManager != null && visibilityManager.isDisplayingSuggestions()) {
            visibilityManager.displaySuggestions(false);
        }
    }
}
