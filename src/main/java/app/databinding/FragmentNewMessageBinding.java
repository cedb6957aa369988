/*
 * Binds the new message screen. It finds the header icon, recipients editor, remaining-count text,
 * new conversation button and results list by id. It also takes an included recipient row layout
 * as a child binding. All of these go to the superclass in slot order, and the included row is
 * then registered with setIncludes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.R;
import databinding.NewMessageBinding;

public class FragmentNewMessageBinding extends NewMessageBinding {
    /**
     * Seven slots: the root, five id-mapped views and the included row binding.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The item_recipient layout is included directly under the root. Its binding goes into
        // slot 6, which the constructor casts to ItemRecipientBinding.
        INCLUDES.setIncludes(0, new String[]{"item_recipient"}, new int[]{6}, new int[]{R.layout.item_recipient});
        VIEW_IDS.put(R.id.header_view, 1);
        VIEW_IDS.put(R.id.recipients_input, 2);
        VIEW_IDS.put(R.id.remaining_count, 3);
        VIEW_IDS.put(R.id.new_conversation_button, 4);
        VIEW_IDS.put(R.id.results_list, 5);
    }

    public FragmentNewMessageBinding(DataBindingComponent bindingComponent, View root) {
        // Both the include table and the id map are needed, because this layout mixes plain views
        // with an included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS));
    }

    private FragmentNewMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast to ImageView and slot 2 to RichUserEditorView, so the layout must use
        // those classes for the header and recipients ids.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (com.garlevio.android.voicestorm.customviews.RichUserEditorView) bindings[2], (TextView) bindings[3], (Button) bindings[4], (RecyclerView) bindings[5], (ItemRecipientBinding) bindings[6]);
        ((View) bindings[0]).setTag(null);
        // managerRow is the superclass field filled from slot 6. It is used after super has stored
        // it.
        setIncludes(managerRow);
        setRootTag(root);
        invalidateAll();
    }
}
