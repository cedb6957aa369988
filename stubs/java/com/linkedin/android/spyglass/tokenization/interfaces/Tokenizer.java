// Stand-in for Spyglass's Tokenizer (the mentions library is not served): finds the mention query around the cursor.
package com.linkedin.android.spyglass.tokenization.interfaces;

import android.text.Spanned;

public interface Tokenizer {
    /** Start of the query that ends at the cursor, or -1 (or the cursor) when there is none. */
    int findTokenStart(Spanned text, int cursor);

    default int findTokenEnd(Spanned text, int cursor) {
        return cursor;
    }

    default boolean isValidMention(Spanned text, int start, int end) {
        return end - start >= 2 && isExplicitChar(text.charAt(start));
    }

    default boolean isWordBreakingChar(char c) {
        return Character.isWhitespace(c);
    }

    default boolean isExplicitChar(char c) {
        return c == '@';
    }
}
