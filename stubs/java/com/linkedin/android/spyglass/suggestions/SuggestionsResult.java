// Stand-in for Spyglass's SuggestionsResult (the mentions library is not served): the items found for one query.
package com.linkedin.android.spyglass.suggestions;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

public class SuggestionsResult {
    private final QueryToken queryToken;
    private final List suggestions;

    public SuggestionsResult(QueryToken queryToken, List suggestions) {
        this.queryToken = queryToken;
        this.suggestions = suggestions;
    }

    public QueryToken getQueryToken() {
        return queryToken;
    }

    public List getSuggestions() {
        return suggestions;
    }
}
