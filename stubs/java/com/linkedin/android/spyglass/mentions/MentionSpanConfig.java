// Stand-in for Spyglass's MentionSpanConfig (the mentions library is not served): how mention spans are drawn.
package com.linkedin.android.spyglass.mentions;

import android.graphics.Color;

public class MentionSpanConfig {
    public int textColor = Color.BLUE;
}
