// Stand-in for Spyglass's Suggestible (the mentions library is not served): an item the suggestions list can show.
package com.linkedin.android.spyglass.suggestions.interfaces;

import android.os.Parcelable;

public interface Suggestible extends Parcelable {
    /** The text the suggestions list shows for this item. */
    String getSuggestiblePrimaryText();
}
