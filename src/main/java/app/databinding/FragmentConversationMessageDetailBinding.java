/*
 * Binds the message detail layout: a participants header, a RecyclerView and a loading indicator.
 * The public constructor maps the three ids into slots 1 to 3 of a four-slot array. The private
 * one passes them in that order to the parent, then clears the root's tag, attaches this binding
 * to the root and invalidates everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;

public class FragmentConversationMessageDetailBinding extends ConversationMessageListBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.participants_header, 1);
        VIEW_IDS.put(R.id.recycler_view, 2);
        VIEW_IDS.put(R.id.loading_indicator, 3);
    }

    public FragmentConversationMessageDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentConversationMessageDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor: header, list, then indicator.
        super(bindingComponent, root, 0, (TextView) bindings[1], (RecyclerView) bindings[2], (ProgressBar) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
