// Stand-in for Spyglass's OnSuggestionsVisibilityChangeListener (the mentions library is not served): told when the suggestions list shows or hides.
package com.linkedin.android.spyglass.suggestions.interfaces;

public interface OnSuggestionsVisibilityChangeListener {
    void onSuggestionsDisplayed();

    void onSuggestionsHidden();
}
