/*
 * Looks up the four views of fragment_recipient_list by id, once, and keeps them in final fields.
 * inflate is the only way to get an instance. It inflates the layout through the superclass helper
 * and wraps the root. This binding uses plain lookups by id, with no data-binding runtime or bound
 * variables.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SimpleViewBinding;
import com.garlevio.android.voicestorm.R;

/** A broadcast report tab: the header, a notice, the recipient list and the next page's spinner. */
public final class FragmentRecipientListBinding extends SimpleViewBinding {
    public final TextView headerText;
    public final TextView notice;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingView;

    /**
     * Private, so every instance wraps a freshly inflated fragment_recipient_list root. All
     * lookups finish before any caller can read the fields.
     */
    private FragmentRecipientListBinding(View root) {
        super(root);
        headerText = find(R.id.header_text);
        notice = find(R.id.notice);
        recyclerView = find(R.id.recycler_view);
        loadingView = find(R.id.loading_view);
    }

    /**
     * Inflates first, then looks views up, so the ids must exist in fragment_recipient_list.
     */
    public static FragmentRecipientListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentRecipientListBinding(inflate(inflater, R.layout.fragment_recipient_list, parent, attach));
    }
}
