/*
 * Abstract binding for the conversation summary list. It exposes a search view, a status row made
 * of a container and its text, a progress bar and the conversation RecyclerView. This class
 * declares no variables and no inflate factory.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ConversationSummaryListBinding extends SimpleViewDataBinding {
    public final SearchView searchView;
    public final LinearLayout searchStatusContainer;
    public final TextView searchStatusText;
    public final ProgressBar progressView;
    public final RecyclerView conversationList;

    /**
     * Views are stored in parameter order: search view, status container, status text, progress,
     * list. Each has a distinct type, so a misordered subclass call does not compile.
     */
    protected ConversationSummaryListBinding(Object _bindingComponent, View _root, int _localFieldCount, SearchView searchView, LinearLayout searchStatusContainer, TextView searchStatusText, ProgressBar progressView, RecyclerView conversationList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchView = searchView;
        this.searchStatusContainer = searchStatusContainer;
        this.searchStatusText = searchStatusText;
        this.progressView = progressView;
        this.conversationList = conversationList;
    }
}
