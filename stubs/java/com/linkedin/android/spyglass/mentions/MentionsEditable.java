// Stand-in for Spyglass's MentionsEditable (the mentions library is not served): the editable text of a mentions field.
package com.linkedin.android.spyglass.mentions;

import android.text.SpannableStringBuilder;

public class MentionsEditable extends SpannableStringBuilder {
    public MentionsEditable(CharSequence text) {
        super(text);
    }
}
