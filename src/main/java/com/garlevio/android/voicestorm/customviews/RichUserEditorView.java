/*
 * Builds on spyglass's MentionsEditText. Recipients are inserted as UserMention spans at the end
 * of the text and removed by a long id. Members, type-ahead results and contacts all map to that
 * id, so removal finds a mention no matter which kind added it. The custom tokenizer decides where
 * the search query begins.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.List;

/**
 * A recipients field: the chosen members as mentions ("Ann Lee, Bob Roe, "), then the text being
 * typed to search for the next one.
 */
public class RichUserEditorView extends MentionsEditText {

    public RichUserEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(RichUserEditorView::findQueryStart);
    }

    /** The typed text starts after the last recipient and its separators. */
    private static int findQueryStart(CharSequence text, int cursor) {
        // Example: in "Ann Lee, bo" with the cursor at 11, the span ends at 8 and the space is
        // skipped, so the query starts at 9 ("bo"). With no spans, the search starts at 0. When
        // only whitespace follows the last span, it returns -1 and there is no query.
        int start = 0;
        if (text instanceof Spanned) {
            for (MentionSpan span : ((Spanned) text).getSpans(0, cursor, MentionSpan.class)) {
                start = Math.max(start, ((Spanned) text).getSpanEnd(span));
            }
        }
        while (start < cursor && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        return start < cursor ? start : -1;
    }

    public void addUser(DsApiUser user) {
        add(new UserMention(user.id, user.displayName));
    }

    public void removeUser(DsApiUser user) {
        remove(user.id);
    }

    public void addResult(DsApiTypeAheadResult result) {
        add(new UserMention(userIdOf(result), result.name != null ? result.name : result.email));
    }

    public void removeResult(DsApiTypeAheadResult result) {
        remove(userIdOf(result));
    }

    /** Adds a contact being invited: its name, or its email address when it has none. */
    public void addContactMention(Contact contact) {
        add(new UserMention(contact.id, String.valueOf(contact.name != null ? contact.name : contact.email)));
    }

    public void removeContactMention(Contact contact) {
        remove(contact.id);
    }

    public void removeContacts(List<Contact> contacts) {
        for (Contact contact : contacts) {
            remove(contact.id);
        }
    }

    /** Deletes the text typed since the last mention. */
    public void clearCurrentToken() {
        int end = getSelectionStart();
        // Counts back from the cursor by the length of the current query. For example, "Ann Lee,
        // bo" with the cursor at 11 deletes 9 to 11. An empty or out-of-range token deletes
        // nothing.
        int start = end - getCurrentTokenString().length();
        if (start >= 0 && start < end) {
            getText().delete(start, end);
        }
    }

    public void focusInput() {
        requestFocus();
        setSelection(getText().length());
    }

    /**
     * A non-numeric id becomes 0, so every such result shares id 0 and removing one removes all of
     * them.
     */
    private static long userIdOf(DsApiTypeAheadResult result) {
        try {
            return Long.parseLong(result.id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void add(UserMention mention) {
        // Moves the cursor to the end so the mention is appended after the existing ones rather
        // than inserted at the cursor.
        setSelection(getText().length());
        insertMention(mention);
    }

    private void remove(long userId) {
        Editable text = getText();
        // Removes every mention carrying the id, including duplicates. The span is dropped first.
        // The deletion also takes the one character after the span, clamped to the text's end.
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            if (span.getMention() instanceof UserMention && ((UserMention) span.getMention()).getUserId() == userId) {
                int start = text.getSpanStart(span);
                int end = Math.min(text.getSpanEnd(span) + 1, text.length());
                text.removeSpan(span);
                text.delete(start, end);
            }
        }
    }

    /** A chosen recipient, shown as its name and a comma. */
    public static class UserMention implements Mentionable {
        /**
         * Reads the long and then the string, in the order writeToParcel writes them.
         */
        public static final Creator<UserMention> CREATOR = new Creator<UserMention>() {
            @Override
            public UserMention createFromParcel(Parcel source) {
                return new UserMention(source.readLong(), source.readString());
            }

            @Override
            public UserMention[] newArray(int size) {
                return new UserMention[size];
            }
        };

        private final long userId;
        private final String name;

        /**
         * A null name is stored as empty, which displays as a lone comma.
         */
        public UserMention(long userId, String name) {
            this.userId = userId;
            this.name = name != null ? name : "";
        }

        public long getUserId() {
            return userId;
        }

        @Override
        public MentionDeleteStyle getDeleteStyle() {
            return MentionDeleteStyle.PARTIAL_NAME_DELETE;
        }

        @Override
        public String getTextForDisplayMode(MentionDisplayMode mode) {
            return name + ",";
        }

        @Override
        public String getSuggestiblePrimaryText() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userId);
            dest.writeString(name);
        }
    }
}
