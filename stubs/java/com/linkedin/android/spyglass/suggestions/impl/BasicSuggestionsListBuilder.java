// Stand-in for Spyglass's BasicSuggestionsListBuilder (the mentions library is not served): every key's results in one list, one text row each.
package com.linkedin.android.spyglass.suggestions.impl;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasicSuggestionsListBuilder implements SuggestionsListBuilder {
    @Override
    public List buildSuggestions(Map results, String currentToken) {
        List<Suggestible> list = new ArrayList<>();
        // The current token is ignored here, so every stored result is listed; Spyglass lists only
        // results whose query token matches it.
        for (Object result : results.values()) {
            list.addAll(((SuggestionsResult) result).getSuggestions());
        }
        return list;
    }

    @Override
    public View getView(Suggestible suggestion, View convertView, ViewGroup parent, Context context, LayoutInflater inflater, Resources res) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(suggestion.getSuggestiblePrimaryText());
        return view;
    }
}
