/*
 * Binds the comment bar layout, whose one id-mapped view is the rich comment editor. The public
 * constructor maps it into slot 1 of a two-slot array. The private one passes it to the parent,
 * clears the root's tag, registers the binding on the root and invalidates all values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;
import databinding.CommentBarBinding;

public class FragmentCommentBarBinding extends CommentBarBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.editor, 1);
    }

    public FragmentCommentBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FragmentCommentBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast fails if the editor id is on a view of another type.
        super(bindingComponent, root, 0, (RichCommentEditorView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
