/*
 * Concrete binding for the discussion comments view. It maps the comment list, the empty-comments
 * text and two progress bars into slots 1 to 4, then passes them to the DiscussionCommentsBinding
 * constructor in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import databinding.DiscussionCommentsBinding;

public class ControllerViewDiscussionCommentsBinding extends DiscussionCommentsBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.list, 1);
        VIEW_IDS.put(R.id.empty_comments_text, 2);
        VIEW_IDS.put(R.id.progress_bar, 3);
        VIEW_IDS.put(R.id.load_more_replies_progress, 4);
    }

    public ControllerViewDiscussionCommentsBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0, plus the four views in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ControllerViewDiscussionCommentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers in VIEW_IDS. Mixing up the list or text ids throws
        // ClassCastException. Mixing up the two progress bars, which share a type, would silently
        // swap which one each field refers to.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (TextView) bindings[2], (ProgressBar) bindings[3], (ProgressBar) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
