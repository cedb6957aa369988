// Stand-in for Spyglass's Tokenizer (the mentions library is not served): finds the mention query around the cursor.
package tokenization;

import android.text.Spanned;

public interface Tokenizer {
    /** Start of the query that ends at the cursor, or -1 (or the cursor) when there is none. */
    int findTokenStart(Spanned text, int cursor);

    default int findTokenEnd(Spanned text, int cursor) {
        return cursor;
    }

    default boolean isValidMention(Spanned text, int start, int end) {
        return end - start >= 2 && isMentionChar(text.charAt(start));
    }

    default boolean isTerminator(char character) {
        return Character.isWhitespace(character);
    }

    default boolean isMentionChar(char character) {
        return character == '@';
    }
}
