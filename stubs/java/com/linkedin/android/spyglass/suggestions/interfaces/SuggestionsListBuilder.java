// Stand-in for Spyglass's SuggestionsListBuilder (the mentions library is not served): turns the results per key into list rows.
package com.linkedin.android.spyglass.suggestions.interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface SuggestionsListBuilder {
    /** The items to list, from the results stored per key, for the current token. */
    List buildSuggestions(Map results, String currentToken);

    View getView(Suggestible suggestion, View convertView, ViewGroup parent, Context context, LayoutInflater inflater, Resources res);
}
