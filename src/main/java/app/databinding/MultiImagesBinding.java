/*
 * Abstract binding for a layout with three image slots, a count label and two text views;
 * subclasses implement setTitle, setSubtitle and setHint, and the protected fields mTitle,
 * mSubtitle and mHint give them a place to keep those values.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class MultiImagesBinding extends SimpleViewDataBinding {
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final TextView extraImageCount;
    public final TextView title;
    public final TextView description;
    /**
     * All three start null, and nothing in this class assigns them, so they stay null until a
     * subclass setter does.
     */
    protected String mTitle;
    protected String mSubtitle;
    protected String mHint;

    protected MultiImagesBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage, TextView extraImageCount, TextView title, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.extraImageCount = extraImageCount;
        this.title = title;
        this.description = description;
    }

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public abstract void setHint(String hint);
}
