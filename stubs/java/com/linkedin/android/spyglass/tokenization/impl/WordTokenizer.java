// Stand-in for Spyglass's WordTokenizer (the mentions library is not served): a query is a mention character at a word start and up to the configured number of words after it.
package com.linkedin.android.spyglass.tokenization.impl;

import android.text.Spanned;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

public class WordTokenizer implements Tokenizer {
    private final WordTokenizerConfig config;

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }

    @Override
    public int findTokenStart(Spanned text, int cursor) {
        int spaces = 0;
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '\n') {
                return -1;
            }
            if (c == ' ' && ++spaces >= config.MAX_NUM_KEYWORDS) {
                return -1;
            }
            if (config.EXPLICIT_CHARS.indexOf(c) >= 0 && (i == 0 || Character.isWhitespace(text.charAt(i - 1)))) {
                return i;
            }
        }
        return -1;
    }
}
