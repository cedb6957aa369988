// Stand-in for Spyglass's Tokenizer (the mentions library is not served): finds the mention query around the cursor.
package tokenization;

public interface Tokenizer {
    /** Start of the query that ends at the cursor, or -1 when there is none. */
    int findTokenStart(CharSequence text, int cursor);
}
