// Stand-in for Spyglass's WordTokenizerConfig (the mentions library is not served): which characters start a mention and how many words a query spans.
package com.linkedin.android.spyglass.tokenization.impl;

public class WordTokenizerConfig {
    public final String EXPLICIT_CHARS;
    public final int MAX_NUM_KEYWORDS;

    private WordTokenizerConfig(String explicitChars, int maxNumKeywords) {
        this.EXPLICIT_CHARS = explicitChars;
        this.MAX_NUM_KEYWORDS = maxNumKeywords;
    }

    public static class Builder {
        public WordTokenizerConfig build() {
            return new WordTokenizerConfig("@", 2);
        }
    }
}
