/*
 * Binds the share-post screen. A title, an account control, a connect hint, a message field, two
 * channel containers and a share-more button are found by id into slots 1 to 7. An included post
 * snippet fills slot 8 with its own binding. All nine slots, root included, feed the parent
 * constructor in order; the snippet binding is then linked and the root is tagged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;
import com.garlevio.dscore.ui.components.DsTextView;
import databinding.SharePostBinding;

public class FragmentSharePostV8Binding extends SharePostBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // The include sits under the root view (slot 0), and its binding lands in slot 8, the last
        // of the nine slots.
        INCLUDES.setIncludes(0, new String[]{"include_post_snippet_view"}, new int[]{8}, new int[]{R.layout.include_post_snippet_view});
        VIEW_IDS.put(R.id.title_text, 1);
        VIEW_IDS.put(R.id.account_button, 2);
        VIEW_IDS.put(R.id.connect_hint, 3);
        VIEW_IDS.put(R.id.message_field, 4);
        VIEW_IDS.put(R.id.channels_container, 5);
        VIEW_IDS.put(R.id.other_providers_container, 6);
        VIEW_IDS.put(R.id.share_more_button, 7);
    }

    public FragmentSharePostV8Binding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
    }

    private FragmentSharePostV8Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (DsTextView) bindings[2], (TextView) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[6], (Button) bindings[7], (PostItemBinding) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // postView is set only by the parent constructor from slot 8, so linking it must follow
        // super.
        setIncludes(postView);
        setRootTag(root);
        invalidateAll();
    }
}
