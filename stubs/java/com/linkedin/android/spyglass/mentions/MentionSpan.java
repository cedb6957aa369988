// Stand-in for Spyglass's MentionSpan (the mentions library is not served): marks a mention's text and colours it.
package com.linkedin.android.spyglass.mentions;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class MentionSpan extends CharacterStyle {
    private final Mentionable mention;
    private final MentionSpanConfig config;

    public MentionSpan(Mentionable mention, MentionSpanConfig config) {
        this.mention = mention;
        this.config = config != null ? config : new MentionSpanConfig();
    }

    public Mentionable getMention() {
        return mention;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(config.textColor);
    }
}
