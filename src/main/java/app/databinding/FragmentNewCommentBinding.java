/*
 * Holds the views of the new comment screen. These are the parent comment's container, avatar and
 * text, and the rich comment editor. They are looked up once by id and exposed as public final
 * fields. The class declares no variables and no bind step, so filling these views is left to
 * whoever holds the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.R;
import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

public class FragmentNewCommentBinding extends SimpleViewDataBinding {
    /**
     * Slots 1 to 4 fill the four public fields in the private constructor.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final LinearLayout parentCommentContainer;
    public final ImageView parentCommentAvatar;
    public final TextView parentCommentText;
    /**
     * A RichCommentEditorView, so the layout must use that class for the editor id.
     */
    public final RichCommentEditorView editor;

    static {
        VIEW_IDS.put(R.id.parent_comment_container, 1);
        VIEW_IDS.put(R.id.parent_comment_avatar, 2);
        VIEW_IDS.put(R.id.parent_comment_text, 3);
        VIEW_IDS.put(R.id.editor, 4);
    }

    public FragmentNewCommentBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private FragmentNewCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each field is final and assigned once, from the slot that VIEW_IDS gave its id.
        parentCommentContainer = (LinearLayout) bindings[1];
        parentCommentAvatar = (ImageView) bindings[2];
        parentCommentText = (TextView) bindings[3];
        editor = (RichCommentEditorView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests a first bind even though this class adds no binding logic of its own.
        invalidateAll();
    }
}
