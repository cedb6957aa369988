// Stand-in for Spyglass's MentionSpanConfig (the mentions library is not served): how mention spans are drawn.
package com.linkedin.android.spyglass.mentions;

import android.graphics.Color;

public class MentionSpanConfig {
    public int textColor = Color.BLUE;

    /** Builds a config; c sets the mention text colour. */
    public static class Builder {
        private final MentionSpanConfig config = new MentionSpanConfig();

        public Builder c(int color) {
            config.textColor = color;
            return this;
        }

        public MentionSpanConfig build() {
            return config;
        }
    }
}
