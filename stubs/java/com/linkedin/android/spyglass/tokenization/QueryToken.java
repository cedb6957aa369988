// Stand-in for Spyglass's QueryToken (the mentions library is not served): the text typed after a mention character.
package com.linkedin.android.spyglass.tokenization;

public class QueryToken {
    private final String tokenString;

    public QueryToken(String tokenString) {
        this.tokenString = tokenString;
    }

    /** The whole token, the mention character included. */
    public String getTokenString() {
        return tokenString;
    }

    /** The words typed, after the mention character when the token starts with one ('@'). */
    public String getKeywords() {
        return tokenString.startsWith("@") ? tokenString.substring(1) : tokenString;
    }
}
