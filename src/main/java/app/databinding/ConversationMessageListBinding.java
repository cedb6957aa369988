/*
 * Abstract binding for a conversation's message list: a header text for the participants, the
 * message RecyclerView and a loading ProgressBar.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ConversationMessageListBinding extends SimpleViewDataBinding {
    public final TextView participantsHeader;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingIndicator;

    /**
     * Views are stored in parameter order, so a subclass must pass header, list and indicator in
     * that sequence.
     */
    protected ConversationMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView participantsHeader, RecyclerView recyclerView, ProgressBar loadingIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.participantsHeader = participantsHeader;
        this.recyclerView = recyclerView;
        this.loadingIndicator = loadingIndicator;
    }
}
