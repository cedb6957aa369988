/*
 * Holds the single rich comment editor view of a comment bar. There is no factory method, so a
 * subclass must call the protected constructor.
 */
package databinding;

import android.view.View;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

public abstract class CommentBarBinding extends SimpleViewDataBinding {
    public final RichCommentEditorView editor;

    protected CommentBarBinding(Object _bindingComponent, View _root, int _localFieldCount, RichCommentEditorView editor) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editor = editor;
    }
}
