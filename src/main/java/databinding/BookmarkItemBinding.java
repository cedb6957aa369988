/*
 * Binds one bookmark row: a container, a post image and a source text, plus two data values, the
 * bookmark and an accent colour. The setters are abstract and left to a concrete subclass, and the
 * protected fields are there for that subclass to keep the values. This class only inflates
 * item_user_bookmark and declares that contract.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.SimpleViewDataBinding;
import com.garlevio.android.voicestorm.R;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;

public abstract class BookmarkItemBinding extends SimpleViewDataBinding {
    public final LinearLayout itemContainer;
    public final ImageView postImage;
    public final TextView sourceText;
    protected DsApiUserBookmark mBookmark;
    /**
     * Being an int field, it reads 0 until something assigns it.
     */
    protected int mAccentColor;

    protected BookmarkItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemContainer, ImageView postImage, TextView sourceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemContainer = itemContainer;
        this.postImage = postImage;
        this.sourceText = sourceText;
    }

    public abstract void setBookmark(DsApiUserBookmark bookmark);

    public abstract void setAccentColor(int accentColor);

    public static BookmarkItemBinding inflate(LayoutInflater inflater) {
        // Always inflates with no parent and unattached, so the row gets no layout parameters from
        // a container here. The caller must add it to one.
        return (BookmarkItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_bookmark, null, false, DataBindingUtil.getDefaultComponent());
    }
}
