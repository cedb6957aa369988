// Stand-in for Spyglass's SuggestionsVisibilityManager (the mentions library is not served).
package interfaces;

public interface SuggestionsVisibilityManager {
    void setSuggestionsVisible(boolean visible);

    boolean isSuggestionsVisible();
}
