package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class PostItemBinding extends SimpleViewDataBinding {
    public final ImageView postImage;
    public final TextView title;
    public final TextView comments;

    protected PostItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView postImage, TextView title, TextView comments) {
        super(_bindingComponent, _root, _localFieldCount);
        this.postImage = postImage;
        this.title = title;
        this.comments = comments;
    }
}
