// Stand-in for Spyglass's Mentionable (the mentions library is not served): a suggestion that can be inserted as a mention.
package com.linkedin.android.spyglass.mentions;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

public interface Mentionable extends Suggestible {
    /** How deleting into the mention behaves. */
    enum MentionDeleteStyle { PARTIAL_NAME_DELETE }

    /** How much of the mention is shown. */
    enum MentionDisplayMode { PARTIAL, FULL }

    MentionDeleteStyle getDeleteStyle();

    /** The mention's text in the given display mode. */
    String getTextForDisplayMode(MentionDisplayMode mode);
}
