// Stand-in for Spyglass's SuggestionsAdapter (the mentions library is not served): keeps the results per key for the current query and lists them.
package suggestions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import interfaces.SuggestionsListBuilder;
import interfaces.SuggestionsVisibilityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import queries.MentionQueryToken;

public class MentionSuggestionsAdapter extends BaseAdapter {
    private final Context context;
    private SuggestionsVisibilityManager visibilityManager;
    private SuggestionsListBuilder listBuilder;
    private final Map<String, Suggestions> results = new HashMap<>();
    private List items = new ArrayList();
    private String currentToken = "";

    public MentionSuggestionsAdapter(Context context, SuggestionsVisibilityManager visibilityManager, SuggestionsListBuilder listBuilder) {
        this.context = context;
        this.visibilityManager = visibilityManager;
        this.listBuilder = listBuilder;
    }

    public void setListBuilder(SuggestionsListBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    public void setVisibilityManager(SuggestionsVisibilityManager visibilityManager) {
        this.visibilityManager = visibilityManager;
    }

    /** A new query: results of earlier queries are dropped. */
    public void updateSuggestions(MentionQueryToken queryToken, List keys) {
        currentToken = queryToken.getTokenString();
        results.clear();
    }

    /** Results for one key; kept and listed when they answer the query still in the field. */
    public void update(Suggestions suggestions, String key, MentionsEditText editText) {
        if (!suggestions.getQueryToken().getTokenString().equals(editText.getCurrentTokenString())) {
            return;
        }
        currentToken = suggestions.getQueryToken().getTokenString();
        results.put(key, suggestions);
        items = listBuilder.buildSuggestions(results, currentToken);
        notifyDataSetChanged();
        visibilityManager.setSuggestionsVisible(!items.isEmpty());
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
