package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AuthorViewBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final TextView nameText;

    protected AuthorViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatar, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
    }
}
