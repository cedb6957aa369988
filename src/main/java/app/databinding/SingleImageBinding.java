/*
 * Holds one image view and two text views of an item layout for subclasses to fill in; how a title
 * reaches the views is left to the abstract setTitle.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class SingleImageBinding extends SimpleViewDataBinding {
    public final ImageView firstImage;
    public final TextView title;
    public final TextView description;
    /**
     * Kept for subclasses; nothing here reads or writes it.
     */
    protected String mTitle;

    protected SingleImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, TextView title, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.title = title;
        this.description = description;
    }

    public abstract void setTitle(String title);
}
