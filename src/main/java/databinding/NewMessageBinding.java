/*
 * Binds the new-message screen: a header image, a recipients editor, a remaining-count label, a
 * button that starts a new conversation and a list of search results. It also holds one recipient
 * row as a nested binding. Only a subclass can construct it, and inflate creates it through the
 * data binding library.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemRecipientBinding;
import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class NewMessageBinding extends SimpleViewDataBinding {
    public final ImageView headerView;
    public final RichUserEditorView recipientsInput;
    public final TextView remainingCount;
    public final Button newConversationButton;
    public final RecyclerView resultsList;
    /**
     * Nested binding for an included recipient row, so that row's views are reached through this
     * object and not as direct fields here.
     */
    public final ItemRecipientBinding managerRow;

    /**
     * The arguments are positional and several share view types, so each one must match its field
     * in the same order the constructor assigns them.
     */
    protected NewMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView headerView, RichUserEditorView recipientsInput, TextView remainingCount, Button newConversationButton, RecyclerView resultsList, ItemRecipientBinding managerRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.recipientsInput = recipientsInput;
        this.remainingCount = remainingCount;
        this.newConversationButton = newConversationButton;
        this.resultsList = resultsList;
        this.managerRow = managerRow;
    }

    /**
     * With attachToRoot true the inflated root is added to root; with false, root only supplies
     * layout parameters.
     */
    public static NewMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (NewMessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
