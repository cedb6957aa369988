/*
 * Declares the image, title and subtitle views of a count-and-title layout, together with two
 * bound variables. Subclasses implement setCount and setModel, and mCount and mModel are protected
 * so that subclass binding code can hold and read those values.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

import config.SessionManager2;

public abstract class CountTitleBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final DsTextView subtitleView;
    public final DsTextView titleView;
    protected Integer mCount;
    protected SessionManager2 mModel;

    public abstract void setCount(Integer count);

    public abstract void setModel(SessionManager2 sessionManager2);

    protected CountTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView2, DsTextView titleView2, DsTextView subtitleView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView2;
        this.titleView = titleView2;
        this.subtitleView = subtitleView2;
    }
}
