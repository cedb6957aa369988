// Stand-in for Spyglass's SuggestionsResult (the mentions library is not served): the items found for one query.
package suggestions;

import java.util.List;

import queries.MentionQueryToken;

public class Suggestions {
    private final MentionQueryToken queryToken;
    private final List suggestions;

    public Suggestions(MentionQueryToken queryToken, List suggestions) {
        this.queryToken = queryToken;
        this.suggestions = suggestions;
    }

    public MentionQueryToken getQueryToken() {
        return queryToken;
    }

    public List getSuggestions() {
        return suggestions;
    }
}
