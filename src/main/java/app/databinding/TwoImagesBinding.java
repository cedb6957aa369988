/*
 * Abstract holder for a layout with two images, a title and a description, plus title and subtitle
 * values that subclasses keep in mTitle and mSubtitle. It has no inflate method, so instances come
 * only from a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TwoImagesBinding extends SimpleViewDataBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final TextView title;
    public final TextView description;
    protected String mTitle;
    protected String mSubtitle;

    protected TwoImagesBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, TextView title, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.title = title;
        this.description = description;
    }

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);
}
