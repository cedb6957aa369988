/*
 * Binding for the comment likes screen: a text for the like count and a frame that holds the likes
 * list. The count itself is supplied through the abstract setLikeCount.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.R;

public abstract class CommentLikesBinding extends SimpleViewDataBinding {
    public final TextView likesCountText;
    /**
     * A bare FrameLayout: whatever list appears inside it is added from outside this class.
     */
    public final FrameLayout likesListContainer;
    /**
     * Held as a long, so counts beyond the int range fit. No formatting of it happens in this
     * class.
     */
    protected long mLikeCount;

    protected CommentLikesBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView likesCountText, FrameLayout likesListContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.likesCountText = likesCountText;
        this.likesListContainer = likesListContainer;
    }

    public abstract void setLikeCount(long likeCount);

    /**
     * Inflates the comment likes layout and casts the result to this type.
     */
    public static CommentLikesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (CommentLikesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_discussion_comment_likes, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
