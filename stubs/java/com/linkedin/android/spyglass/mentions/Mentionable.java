// Stand-in for Spyglass's Mentionable (the mentions library is not served): a suggestion that can be inserted as a mention.
package com.linkedin.android.spyglass.mentions;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

public interface Mentionable extends Suggestible {
    /** How deleting into the mention behaves. */
    enum a_2 { PARTIAL_NAME_DELETE }

    /** How much of the mention is shown. */
    enum b_2 { PARTIAL, FULL }

    a_2 b0();

    /** The mention's text in the given display mode. */
    String Z(b_2 mode);
}
