/*
 * Binds the conversation list layout: a search view, a status container with its text, a progress
 * view and the conversation list. VIEW_IDS assigns them slots 1 to 5, so the mapped array has six
 * entries with the root at slot 0. The private constructor casts each slot to its widget type and
 * forwards them to the parent, then tags the root and requests a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentConversationSummaryListBinding extends ConversationSummaryListBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The slot is cast to android.widget.SearchView, so the view with this id must be that
        // class for the cast to succeed.
        VIEW_IDS.put(R.id.search_view, 1);
        VIEW_IDS.put(R.id.search_status_container, 2);
        VIEW_IDS.put(R.id.search_status_text, 3);
        VIEW_IDS.put(R.id.progress_view, 4);
        VIEW_IDS.put(R.id.conversation_list, 5);
    }

    public FragmentConversationSummaryListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private FragmentConversationSummaryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (SearchView) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3], (ProgressBar) bindings[4], (RecyclerView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
