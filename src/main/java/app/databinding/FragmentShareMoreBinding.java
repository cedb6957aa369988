/*
 * Binds the share-more layout: an image button and an options container are found by id, and an
 * included post snippet gets its own child binding. After the parent stores all three, the child
 * binding is registered with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public class FragmentShareMoreBinding extends ShareMoreBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Registers the post snippet layout as an include whose binding mapBindings places in slot
        // 3, where the constructor casts it to PostItemBinding.
        INCLUDES.setIncludes(4, new String[]{"include_post_snippet_view"}, new int[]{3}, new int[]{R.layout.include_post_snippet_view});
        VIEW_IDS.put(R.id.suggestions_button, 1);
        VIEW_IDS.put(R.id.options_container, 2);
    }

    public FragmentShareMoreBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private FragmentShareMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (LinearLayout) bindings[2], (PostItemBinding) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // postItem is only assigned by the parent constructor from slot 3, so this call must come
        // after super.
        setIncludes(postItem);
        setRootTag(root);
        invalidateAll();
    }
}
