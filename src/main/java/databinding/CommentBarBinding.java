package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;

public abstract class CommentBarBinding extends ViewDataBinding {
    public final RichCommentEditorView editor;

    protected CommentBarBinding(Object _bindingComponent, View _root, int _localFieldCount, RichCommentEditorView editor) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editor = editor;
    }
}
