// Stand-in for Spyglass's SuggestionsAdapter (the mentions library is not served): keeps the results per key for the current query and lists them.
package com.linkedin.android.spyglass.suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionsAdapter extends BaseAdapter {
    private final Context context;
    private SuggestionsVisibilityManager visibilityManager;
    private SuggestionsListBuilder listBuilder;
    private final Map<String, SuggestionsResult> results = new HashMap<>();
    private List items = new ArrayList();
    private String currentToken = "";

    public SuggestionsAdapter(Context context, SuggestionsVisibilityManager visibilityManager, SuggestionsListBuilder listBuilder) {
        this.context = context;
        this.visibilityManager = visibilityManager;
        this.listBuilder = listBuilder;
    }

    public void setSuggestionsListBuilder(SuggestionsListBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    public void setSuggestionsManager(SuggestionsVisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;
    }

    /** A new query: results of earlier queries are dropped. */
    public void notifyQueryTokenReceived(QueryToken queryToken, List keys) {
        // In this stub the keys argument is ignored, unlike Spyglass, which records them as the
        // results still awaited for this query.
        currentToken = queryToken.getTokenString();
        results.clear();
    }

    /** Results for one key; kept and listed when they answer the query still in the field. */
    public void addSuggestions(SuggestionsResult suggestions, String key, MentionsEditText editText) {
        if (!suggestions.getQueryToken().getTokenString().equals(editText.getCurrentTokenString())) {
            return;
        }
        currentToken = suggestions.getQueryToken().getTokenString();
        results.put(key, suggestions);
        items = listBuilder.buildSuggestions(results, currentToken);
        notifyDataSetChanged();
        visibilityManager.displaySuggestions(!items.isEmpty());
    }

    public void clear() {
        results.clear();
        items = new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return listBuilder.getView((Suggestible) items.get(position), convertView, parent, context, LayoutInflater.from(context), context.getResources());
    }
}
