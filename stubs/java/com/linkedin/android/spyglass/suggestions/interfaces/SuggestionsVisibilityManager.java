// Stand-in for Spyglass's SuggestionsVisibilityManager (the mentions library is not served).
package com.linkedin.android.spyglass.suggestions.interfaces;

public interface SuggestionsVisibilityManager {
    void displaySuggestions(boolean display);

    boolean isDisplayingSuggestions();
}
