/*
 * Abstract binding for a post row made of a ForegroundImageView and two text views, title and
 * comments; it adds no variables or inflate method, and ShareMoreBinding holds one as its
 * postItem.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;

public abstract class PostItemBinding extends SimpleViewDataBinding {
    public final ForegroundImageView postImage;
    public final TextView title;
    public final TextView comments;

    protected PostItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ForegroundImageView postImage, TextView title, TextView comments) {
        super(_bindingComponent, _root, _localFieldCount);
        this.postImage = postImage;
        this.title = title;
        this.comments = comments;
    }
}
