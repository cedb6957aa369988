/*
 * Holds the broadcast recipient picker's views: texts for divisions and recipients, a search input
 * with a clear button, and a RecyclerView for the results. The input and the list are separate
 * fields. Code that reacts to typing in searchInput has to update the list's contents through
 * recyclerView's adapter itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;

public abstract class FragmentBroadcastSelectRecipientBinding extends SimpleViewDataBinding {
    public final TextView divisionsText;
    public final TextView recipientsText;
    public final EditText searchInput;
    /**
     * Kept next to searchInput so a click handler can clear that input directly.
     */
    public final ImageButton clearButton;
    public final RecyclerView recyclerView;

    protected FragmentBroadcastSelectRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView divisionsText, TextView recipientsText, EditText searchInput, ImageButton clearButton, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divisionsText = divisionsText;
        this.recipientsText = recipientsText;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates fragment_broadcast_select_recipients. The cast succeeds only if the runtime's
     * binding for that layout extends this class.
     */
    public static FragmentBroadcastSelectRecipientBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentBroadcastSelectRecipientBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_recipients, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
